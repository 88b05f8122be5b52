package alnodor;

/** Kind of report a {@link CardPanel} sends. */
public enum ReportType {
   BUG,
   WARN,
   OPTION,
   ERROR
}

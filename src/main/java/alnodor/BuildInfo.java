package alnodor;

/** Counters and switches of the build. */
public final class BuildInfo {
    public static int counter;
    public static int debugBuild;
    public static int mode;
    public static int variant;

    private BuildInfo() {
    }
}

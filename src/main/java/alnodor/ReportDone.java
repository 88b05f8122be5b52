package alnodor;

/** Runs on the event thread once a {@link FeedbackReporter} is done and shows the result card. */
class ReportDone implements Runnable {
	final FeedbackReporter reporter;

	ReportDone(FeedbackReporter reporter) {
		this.reporter = reporter;
	}

	@Override
	public void run() {
		CardPanel.showHomeOf(reporter.context);
	}
}

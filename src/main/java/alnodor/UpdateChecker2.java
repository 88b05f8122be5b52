/*
 * Runs the update check: decides when a check is due, starts an UpdateCheckTask and polls it from
 * onTick while registered with the ticker. When the check ends, it records the day and shows the
 * outcome in a status-bar view and, when requested, a ScreenOwner screen. The entry points
 * (checkForUpdates, onShow, checkNow, onHide) set some of checkPending, forced and autoApply and
 * then call dispatchState, which starts a task or refreshes the view depending on state.
 */
package alnodor;

public final class UpdateChecker2 implements Listener, Timer2 {
    private final Game context;
    /**
     * Last known state; starts at VIRGIN, and an ERROR result from the task is stored as UPTODATE.
     */
    private UpdateState state;
    /**
     * When true, updateView opens a ScreenOwner; cleared when setListener receives null.
     */
    private boolean checkPending;
    private boolean forced;
    private boolean autoApply;
    /**
     * Non-null only while a check runs; onTick reads it, so the ticker listener is added right
     * after the task is created and removed right when it is cleared.
     */
    private UpdateCheckTask task;
    private ScreenOwner listener;
    private UpdateView view;
    /**
     * Public switch that makes dispatchState and onTick take extra paths and lets updateView
     * reopen a screen that is already open.
     */
    public static boolean testMode = false;

    public UpdateChecker2(Game context1) {
        this.state = UpdateState.VIRGIN;
        this.checkPending = false;
        this.forced = false;
        this.autoApply = false;
        this.task = null;
        this.listener = null;
        this.view = null;
        this.context = context1;
    }

    public void checkForUpdates() {
        final UpdatePolicy policy = this.getUpdatePolicy();
        if (policy != UpdatePolicy.NONE) {
            // a negative day marks the first start; the first check waits 3 days, later ones 14
            int lastCheck = this.context.getPreferences().getInt(Setting.LAST_UPDATE_CHECK);
            // Example: a first run on day 20000 stores -20000, so the first check may run from day
            // 20003; after onTick records day 20010, the next one waits until day 20024.
            if (lastCheck == 0) {
                lastCheck = -this.currentDay();
                this.context.getPreferences().set(Setting.LAST_UPDATE_CHECK, lastCheck);
            }

            if (lastCheck < 0) {
                if (this.currentDay() < -lastCheck + 3) {
                    return;
                }
            } else if (this.currentDay() < lastCheck + 14) {
                return;
            }

            // UNKNOWN, which getUpdatePolicy also returns for a missing or invalid setting, opens
            // UpdateDialog instead of checking; checkPending is left as it was.
            if (policy == UpdatePolicy.UNKNOWN) {
                new UpdateDialog(this.context, true).show();
            } else {
                this.forced = false;
                this.autoApply = (policy == UpdatePolicy.AUTO);
                this.dispatchState();
            }
        }
    }

    @Override
    public void onShow() {
        this.checkPending = true;
        this.forced = false;
        this.autoApply = (this.getUpdatePolicy() == UpdatePolicy.AUTO);
        this.dispatchState();
    }

    /**
     * A manual check always auto-applies, whatever the stored policy.
     */
    public void checkNow(final boolean forced) {
        this.checkPending = true;
        this.forced = forced;
        this.autoApply = true;
        this.dispatchState();
    }

    @Override
    public void onHide() {
        this.checkPending = true;
        this.forced = true;
        this.autoApply = (this.getUpdatePolicy() == UpdatePolicy.AUTO);
        this.dispatchState();
    }

    public UpdateState getState() {
        return this.state;
    }

    private void dispatchState() {
        // When auto-applying, an out-of-date result is dropped so the state is checked again from
        // VIRGIN.
        if (this.state == UpdateState.OUTOFDATE && this.autoApply) {
            this.state = UpdateState.VIRGIN;
        }

        // Cases 1 to 3 start a fresh task and register with the ticker, then return except in test
        // mode, where they fall through to updateView; cases 4 to 7 only refresh the view; case 8
        // does nothing.
        switch (UpdateStateMap.stateOrder[this.state.ordinal()]) {
            case 1:
            case 2:
            case 3:
                this.task = new UpdateCheckTask(this, null);
                this.task.start();
                this.context.getTicker().addListener(this);
                if (!testMode) {
                    return;
                }
            case 4:
            case 5:
            case 6:
            case 7:
                this.updateView();
                break;
            case 8:
            default:
                break;
        }

    }

    @Override
    public void onTick(final FrameClock clock) {
        final boolean testing = testMode;
        // changed is taken before ERROR is mapped to UPTODATE, so it compares the stored state
        // with the raw result.
        final boolean changed = this.state != this.task.result;
        this.state = this.task.result;
        if (this.state == UpdateState.ERROR) {
            this.state = UpdateState.UPTODATE;
        }

        if (changed) {
            // Outside test mode, cases 1 and 8 keep polling, and 6 refreshes the view but also
            // keeps polling. Cases 2, 4, 5 and 7 finish the check, with 4 and 5 also asking for a
            // screen; any other case keeps polling.
            switch (UpdateStateMap.stateOrder[this.state.ordinal()]) {
                case 1:
                case 8:
                    if (!testing) {
                        return;
                    }
                    this.checkPending = true;
                    break;

                case 2:
                case 7:
                    break;

                case 4:
                case 5:
                    this.checkPending = true;
                    break;
                case 6:
                    this.updateView();
                    return;
                default:
                    return;
            }

            this.updateView();
            this.task = null;
            this.context.getTicker().removeListener(this);
            // Storing a positive day moves checkForUpdates from the 3-day first-start wait to the
            // 14-day interval.
            this.context.getPreferences().set(Setting.LAST_UPDATE_CHECK, this.currentDay());
            if (testing) {
                this.updateView();
            }
        }
    }

    private void updateView() {
        // Any open screen is closed before a new one may be opened.
        final boolean hadListener = this.listener != null;
        if (hadListener) {
            this.listener.close();
        }

        // an already open screen is only closed, unless in test mode
        if ((!hadListener || testMode) && this.checkPending) {
            new ScreenOwner(this.context, this, this.forced).open();
        }

        // The status-bar view is created on first use and then reused.
        if (this.view == null) {
            this.view = new UpdateView(this.context);
            this.context.getStatusBar().addComponent(this.view);
        }

        this.view.setState(this.state);
    }

    /**
     * Passing null marks the screen as gone and cancels any pending request to show one.
     */
    public void setListener(final ScreenOwner listener) {
        this.listener = listener;
        if (this.listener == null) {
            this.checkPending = false;
        }

    }

    public UpdatePolicy getUpdatePolicy() {
        final String value = this.context.getPreferences().getString(Setting.UPDATE_CHECK, null);

        UpdatePolicy policy;
        // valueOf throws NullPointerException for a missing setting and IllegalArgumentException
        // for an unknown name; both map to UNKNOWN.
        try {
            policy = UpdatePolicy.valueOf(value);
        } catch (RuntimeException e) {
            policy = UpdatePolicy.UNKNOWN;
        }

        return policy;
    }

    private int currentDay() {
        // Whole days since the epoch in UTC: milliseconds divided by 86,400,000, truncated.
        return (int) (System.currentTimeMillis() / 24L / 60L / 60L / 1000L);
    }

    /**
     * Static accessors that expose the private context and autoApply fields.
     */
    static Game contextOf(final UpdateChecker2 checker) {
        return checker.context;
    }

    static boolean isAutoApply(final UpdateChecker2 checker) {
        return checker.autoApply;
    }

}

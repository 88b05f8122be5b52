/*
 * Prepares the panel, applies its scale settings, then schedules a CountdownTrigger set to the
 * configured offset divided by the measured scale.
 */
package alnodor;

class ScalePanelTask extends BaseTaskRunnable {

    final ScalePanel panel;

    ScalePanelTask(ScalePanel panel) {
        super();
        this.panel = panel;
    }

    @Override
    protected void onRun() {
        panel.prepare();

        ScaleUtil.apply(panel.settings);

        panel.schedule(new CountdownTrigger(GameConfig.getOffset() / ScaleUtil.measure(panel.settings)));
    }
}

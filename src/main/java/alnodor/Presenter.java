package alnodor;

import javax.swing.text.JTextComponent;

/**
 * What a {@link ModelPanel} previews a text style with: the renderer, the background paint and the
 * field that holds the sample text.
 */
final class Presenter {
    private final AppContext2 resources;
    private final BackgroundImage background;
    private final JTextComponent sample;

    Presenter(AppContext2 resources, BackgroundImage background, JTextComponent sample) {
        this.resources = resources;
        this.background = background;
        this.sample = sample;
    }

    BackgroundImage getBackground() {
        return background;
    }

    static AppContext2 getResources(Presenter p) {
        return p.resources;
    }

    static Presenter getSkin(Presenter p) {
        return p;
    }

    static JTextComponent getSample(Presenter p) {
        return p.sample;
    }
}

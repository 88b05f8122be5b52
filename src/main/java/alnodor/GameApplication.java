/*
 * Desktop host for the game. It takes a configuration map, sets up a DiagnosticLog, a DiskCache
 * and a license session, picks the window bounds and icon, and builds the menus and key bindings.
 * The constructor must run before initialize, which creates the cache and session that most later
 * methods read. The factory methods give the framework its toolbar, views, overlays and panels for
 * the Game captured in configure. Help and link requests open the system browser with URLs built
 * from lookup entries, and any failure is logged to the event log.
 */
package alnodor;

import java.awt.Desktop;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Rectangle;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.JComponent;

public class GameApplication extends GameScreen implements AppHost {

    /**
     * Startup settings keyed by lookup entries. They supply the dump flag, the two cache files and
     * the path used in help URLs.
     */
    protected final Map<String, Object> config;
    private final DiagnosticLog eventBus;
    /**
     * Null until initialize runs. getWindowBounds, onDispose, getWorker and createSession depend
     * on it.
     */
    protected DiskCache cache = null;
    /**
     * Created by createSession as a FlagChecker. It is returned as the app context and asked for
     * the title key, its description and reset support.
     */
    protected LicenseManager session = null;
    /**
     * Tab index and component index of the reset action, set together in buildContent and used
     * once by hideActionButton, with -1 meaning nothing is pending. Being volatile, a write here
     * is visible to whichever thread later calls hideActionButton.
     */
    private volatile int pendingFirstIndex = -1;
    private volatile int pendingSecondIndex = -1;
    /**
     * Captured in configure and null before then. openHelp checks for that.
     */
    private Game frame = null;
    // Scrambled string table, decoded in the static initializer
    private static final String[] lookup;

    static {
        // Fills fifteen slots. The first pass reaches the default case and writes slot 0, each
        // later case writes the next slot, and case 13 writes slot 14, publishes the table and
        // leaves the loop.
        String[] table = new String[15];
        int i = -1;
        String encoded = "";
        do {
            char[] chars = encoded.toCharArray();
            int iterations = chars.length;
            // Each character is XORed with a repeating cycle of five keys.
            for (int n = (n=0); n < iterations; ++n)
            {
                switch(n % 5)
                 {
                 case 0:
                     chars[n] = (char)(chars[n] ^ 'P');
                      break;
                 case 1:
                     chars[n] = (char)(chars[n] ^ 0x0C);
                      break;
                 case 2:
                     chars[n] = (char)(chars[n] ^ 'u');
                      break;
                 case 3:
                     chars[n] = (char)(chars[n] ^ '+');
                      break;
                 default:
                     chars[n] = (char)(chars[n] ^ 0x0A);
                      break;
                 }
            }

            String value = new String(chars).intern();
            switch(i)
            {
            case 0:
                table[1] = value;
                i = 1;
                encoded = "";

                continue;
            case 1:
                table[2] = value;
                i = 2;
                encoded = "";

                continue;
            case 2:
                table[3] = value;
                i = 3;
                encoded = "";

                continue;
            case 3:
                table[4] = value;
                i = 4;
                encoded = "";

                continue;
            case 4:
                table[5] = value;
                i = 5;
                encoded = "";

                continue;
            case 5:
                table[6] = value;
                i = 6;
                encoded = "";

                continue;
            case 6:
                table[7] = value;
                i = 7;
                encoded = "";

                continue;
            case 7:
                table[8] = value;
                i = 8;
                encoded = "";

                continue;
            case 8:
                table[9] = value;
                i = 9;
                encoded = "";

                continue;
            case 9:
                table[10] = value;
                i = 10;
                encoded = "";

                continue;
            case 10:
                table[11] = value;
                i = 11;
                encoded = "";

                continue;
            case 11:
                table[12] = value;
                i = 12;
                encoded = "";

                continue;
            case 12:
                table[13] = value;
                i = 13;
                encoded = "";

                continue;
            case 13:
                table[14] = value;
                lookup = table;
                break;
            default:
                table[0] = value;
                i = 0;
                encoded = "";

                continue;
            }
            break;
        } while(true);
    }

    public GameApplication(Map<String, Object> config) {
        this.config = config;
        this.eventBus = new DiagnosticLog();
        // Registers the defaults under one lookup entry, then sends the whole configuration map to
        // the log.
        eventBus.registerDefaults(lookup[14]);
        eventBus.dispatch(SystemReport.lock, this.config);
    }

    public void initialize() {
        // Boolean.TRUE.equals treats a missing or non-Boolean entry as false.
        BytecodeDumper.dirty = Boolean.TRUE.equals(config.get(lookup[10]));
        // Both arguments are File settings. A missing entry passes null, and a value that is not a
        // File throws ClassCastException.
        cache = new DiskCache((File) config.get(lookup[9]),
                              (File) config.get(lookup[2]));
        createSession();
    }

    /**
     * Replaces any earlier session with a new FlagChecker over the current cache, loads it and
     * logs its description, so cache must already be set.
     */
    protected final void createSession() {
        session = new FlagChecker(cache);
        session.load();
        eventBus.dispatch(SystemReport.lock, session.describe());
    }

    public Bounds getWindowBounds() {
        try
        {
            // A missing entry, a value that is not a Rectangle, or a null cache throws a
            // RuntimeException and falls through to the default. A saved frame under 50 by 50 is
            // also ignored.
            Rectangle preferredFrame = (Rectangle) this.cache.readBundle().get(Setting.FRAME_RECT);
            if (preferredFrame.width >= 50 && preferredFrame.height >= 50)
                return new Bounds(preferredFrame);
        }
        catch (RuntimeException ignored)
        {
            // Use the default window.
        }
        Rectangle maxBounds = GraphicsEnvironment.getLocalGraphicsEnvironment().
                getMaximumWindowBounds();
        // The default is 80% of the usable area but at least 800 by 600, clipped to the area. A
        // 1920 by 1040 area gives 1536 by 832 at (192, 104).
        int width = Math.min(Math.max(800, maxBounds.width * 8 / 10), maxBounds.width);
        int height = Math.min(Math.max(600, maxBounds.height * 8 / 10), maxBounds.height);
        int x = (maxBounds.width - width) / 2;
        int y = (maxBounds.height - height) / 2;
        return new Bounds(x, y, width, height);
    }

    public Image loadIcon() {
        try
        {
            // An IOException while reading gives a null icon.
            return ImageIO.read(GlobalState.class.getResourceAsStream(lookup[0]));
        }
        catch (IOException ignored)
        {
        }
        return null;
    }

    public Object getSetting(String key) {
        return config.get(key);
    }

    public String getTitle2() {
        // Uses the session key, so createSession must have run first.
        return session.getKey();
    }

    @Override
    public AppContext createContext(BaseGame game) {
        // Every game is given the same license session as its context.
        return session;
    }

    @Override
    public final DiagnosticLog getController() {
        return eventBus;
    }

    @Override
    public final CacheBase getWorker() {
        return cache;
    }

    @Override
    protected Condition getHeader() {
        return new AlwaysAllowedCondition(this);
    }

    @Override
    protected void configure(Game frame, ActionBar builder) {
        // Stored first because onInit, createToolbar, canHandle, openHelp and openLink read this
        // field rather than a parameter. The steps that follow bind play keys, install the cursor,
        // add the default audio filter and queue a StartupTask.
        this.frame = frame;
        KeyActionBinder controller = new KeyActionBinder(this.frame);
        controller.bindPlayKeys();
        new CursorInstaller(this.frame);
        frame.getFilters().add(AudioPlayback.DEFAULT_FILTER);
        builder.add(new StartupTask(this));
    }

    @Override
    protected void onInit(Game frame) {
        // Reads the game stored by configure, not the parameter.
        ResourceSource.init(this.frame);
    }

    @Override
    protected void buildContent(Game frame, IndexedSessionHandler builder) {
        boolean testMode = UpdateChecker2.testMode;
        // Builds three tabs in order, each titled by a lookup entry, with separators grouping the
        // components inside each tab.
        builder.createTabbedPane();

        int menu = builder.addTab(lookup[13]);
        // The first tab is marked primary and selected. The second is marked both secondary and
        // tertiary.
        builder.setPrimaryIndex(menu);
        builder.addTrackedComponent(menu, new SessionToggle(frame));
        builder.addSeparator(menu);
        builder.addTrackedComponent(menu, new SessionMenuAction(frame));
        builder.addTrackedComponent(menu, new SessionWatcher(frame));
        builder.addSeparator(menu);
        builder.addTrackedComponent(menu, new PanelFactory(frame));
        builder.selectTab(menu);
        menu = builder.addTab(lookup[12]);
        builder.setSecondaryIndex(menu);
        builder.setTertiaryIndex(menu);
        builder.addTrackedComponent(menu, new SettingsMenuAction(frame));
        builder.addTrackedComponent(menu, new ToolbarAction(frame));
        builder.addTrackedComponent(menu, new BackgroundImageChooser(frame));
        builder.addSeparator(menu);
        builder.addTrackedComponent(menu, new UndoRedoAction(frame));
        builder.addTrackedComponent(menu, new SettingsToggleAction(frame));
        builder.addTrackedComponent(menu, new TurnStateButton(frame));
        builder.addSeparator(menu);
        builder.addTrackedComponent(menu, new SettingsChoiceAction(frame));
        builder.addTrackedComponent(menu, new TurnIndicator(frame));
        builder.addTrackedComponent(menu, new MenuScreen(frame));
        builder.addSeparator(menu);
        builder.addTrackedComponent(menu, new TurnStateListener(frame));
        builder.addTrackedComponent(menu, new MainMenuScreen(frame));
        builder.addTrackedComponent(menu, new SessionPanel(frame));
        menu = builder.addTab(lookup[11]);
        builder.addTrackedComponent(menu, new StartButtonAction(frame));
        builder.addTrackedComponent(menu, new PassTask(frame));
        builder.addTrackedComponent(menu, new TurnControlAction(frame));
        builder.addTrackedComponent(menu, new EnabledStateButton(frame));
        builder.addTrackedComponent(menu, new TurnExtraAction(frame));

        // A ResetAction is appended to the third tab only when the session supports reset, and its
        // tab and component indexes are kept for hideActionButton.
        if (session.supportsReset())
        {
            pendingFirstIndex = menu;
            pendingSecondIndex = builder.addTrackedComponent(menu, new ResetAction(frame));
        }
        // When AppContext2.instanceCount is nonzero, the test-mode flag becomes the opposite of
        // the value read on entry.
        if (AppContext2.instanceCount != 0)
            UpdateChecker2.testMode = !testMode;
    }

    @Override
    public Class getScreenClass() {
        return SessionMenuAction.class;
    }

    @Override
    protected void onDispose() {
        // Runs only until the EULA is agreed. If a pack file matches the locale, its text is
        // shown, and outside test mode the agreement stays unset so the text shows again next
        // time. With no matching file, or in test mode, the agreement is recorded.
        if (!frame.getPreferences().getBoolean(Setting.EULA_AGREED)) {
            File eulaFile = LocaleUtil.pickFile(cache.listPackFiles(),
                                         frame.getLocaleInfo());
            if (eulaFile != null) {
                String eulaText = MiscUtils.readFile(eulaFile);
                if (eulaText != null)
                    SessionRecord.show(frame, eulaText);
                if (!UpdateChecker2.testMode)
                    return;
            }
            frame.getPreferences().set(Setting.EULA_AGREED, true);
        }
    }

    @Override
    public void hideActionButton(Game frame) {
        super.hideActionButton(frame);
        // Both indexes must be set. They are cleared after the MoveTask starts, so each pending
        // pair starts one task.
        if (pendingFirstIndex >= 0 && pendingSecondIndex >= 0)
        {
            int first = pendingFirstIndex;
            int second = pendingSecondIndex;
            new MoveTask(this, frame, first, second).start();
            pendingFirstIndex = -1;
            pendingSecondIndex = -1;
        }
    }

    @Override
    public void showFailure(Throwable ex) {
        super.showFailure(ex);
        // The report is saved only when the configuration's dump flag was true.
        if (BytecodeDumper.dirty)
            BytecodeDumper.saveReport(eventBus);
    }

    @Override
    public boolean canHandle(DelayTimer timer) {
        // Always claims the timer, after showing a refreshed license key panel for it.
        new LicenseKeyPanel(frame, timer).refresh();
        return true;
    }

    @Override
    public JComponent createToolbar() {
        return new ToolbarBuilder(frame).build();
    }

    @Override
    public WelcomeScreenController createHelper(Game frame) {
        return new WelcomeScreenPreference(frame);
    }

    @Override
    public Presenter2 createModel(Game frame) {
        return new LoginStrategy(frame);
    }

    @Override
    public AppHost asHost() {
        return this;
    }

    @Override
    public Refreshable2 createLabel(Game frame, String s) {
        return new StartupAction(frame, s);
    }

    @Override
    public Listener createPanel(Game frame) {
        return new UpdateChecker2(frame);
    }

    @Override
    public Pane createOverlay(Game frame) {
        return new ChatView(frame);
    }

    @Override
    public DefaultView createView(Game frame) {
        return new ActionPane(frame);
    }

    @Override
    public boolean allowsReturn(Game frame, boolean flag) {
        // Shows the purchase panel for the offer and always returns true.
        PurchasePanel.forOffer(frame, flag).show();
        return true;
    }

    @Override
    public void openHelp(HelpTopic helpPage) {
        boolean testMode = UpdateChecker2.testMode;
        // Does nothing before configure has stored the game.
        if (frame != null)
        {
            String npe = this.frame.getPreferences().getString(Setting.HELP);
            if (npe.equals(""))
            {
                this.frame.getPreferences().set(Setting.HELP, "");
                HelpPrompt msgBox = new HelpPrompt(frame, helpPage);
                msgBox.open();
            }
            else
            {
                try
                {
                    StringBuilder builder = new StringBuilder();
                    // The labelled block lets the first branch stop appending early. Whatever text
                    // has been built is then opened in the browser.
                    buildUrl:
                    {
                        if (npe.equals(""))
                        {
                            long days = ((LicenseManager) frame.getAppContext()).getTrialDays();
                            builder.append(lookup[6])
                                    .append(Screen.getWebDomain())
                                    .append(lookup[5])
                                    .append(helpPage.getPath())
                                    .append(lookup[3])
                                    .append(lookup[4])
                                    .append(days);
                            if (!testMode)
                                break buildUrl;
                        }

                        String fileName = ((File) this.config.get(lookup[2])).getCanonicalPath().replace("", "");

                        builder.append(lookup[8]).append(fileName).append(lookup[5]);
                        if (npe.isEmpty()) {
                            builder.append(LocaleUtil.toTag(frame.getTranslations().parseLocale("")));

                            if (testMode)
                                builder.append(npe);
                        } else
                            builder.append(npe);

                        builder.append("").append(helpPage.getPath()).append(lookup[7]);
                    }

                    // Spaces are replaced with a lookup entry before the URI is parsed. A
                    // malformed URI, missing desktop support or a failed browse is logged and not
                    // thrown.
                    Desktop.getDesktop().browse(
                        new URI(builder.toString().replace(" ", lookup[1])));
                    return;
                }
                catch (Exception ex)
                {
                    eventBus.logException(ex);
                }
            }
        }
    }

    @Override
    public void openLink(Screen url) {
        try
        {
            // The trial day count from the license context is passed to the screen to build its
            // URL. Errors are logged and not thrown.
            long days = ((LicenseManager) frame.getAppContext()).getTrialDays();
            Desktop.getDesktop().browse(
                new URI(url.getUrl(days).replace(" ", lookup[1])));
        }
        catch (Exception ex2)
        {
            eventBus.logException(ex2);
        }
        return;
    }

    // There is no online service in this build, so the application always plays offline.
    @Override
    public boolean isOffline() {
        return true;
    }

    /**
     * Static accessor for the game stored by configure, which is null before configure runs.
     */
    static Game getGame(GameApplication g) {
        return g.frame;
    }
}

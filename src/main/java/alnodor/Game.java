/*
 * Builds and holds every part of one running game screen. The constructor reads the preferences
 * from the screen's worker cache, sets up the theme and the tile set, creates the game's own parts
 * and then asks the screen for its view, helper, overlay, model, panel and turn handler. start()
 * has to follow construction: it initializes the state and defers the screen's own set-up to a
 * frame. The many accessors hand out these same shared instances under several names, so code that
 * reaches a part through different getters works on one object. Attached sessions are kept in a
 * locked list, and its last entry is the current client.
 */
package alnodor;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import javax.swing.JComponent;

/**
 * The running game: the window context of one screen, holding the parts that the screen builds and the game state.
 */
public class Game extends GameWindow implements Owner {

    public static boolean ENABLED;
    public static boolean abortLoops;
    public static boolean debugEnabled;
    public static boolean debugMode;
    public static boolean developerMode;

    /**
     * Its single entry is the name under which the theme and tile elements are stored, and the
     * resource the message bundle is read from.
     */
    private static final String[] STRINGS = { "" };

    private final GameScreen screen;
    private final GameScreen2 state;
    private final DiagnosticLog log;
    private final Queue worker;
    private final CacheBase cache;
    private final DefaultView view;
    private final WelcomeScreenController helper;
    private final Pane pane;
    private final Presenter2 model;
    private final Listener panel;
    private final Bundle preferences;
    private final GameListener listener;
    private final PurchaseManager purchases;
    private final RuleTables rules = new RuleTables();
    private final ResourceLoader images;
    private final ThemeRegistry themes;
    private final ValueHolder<FontResolver> resources;
    /** The tile set in use, apart from the theme. */
    private final ValueHolder<FontResolver> tiles;
    private final MessageBundle messages;
    private final LocaleUtil locales;
    private final SortedItemList2 savedGames;
    private final ItemRegistry items;
    private final CardList characters;
    private final IndexedSessionHandler menu;
    private final KeyBindings keys;
    /**
     * One generator is shared by every caller of getRandom, so all draws in the game come from one
     * sequence.
     */
    private final Random random = new Random();
    /**
     * Attach order matters, because the last attached session is the current client; every access
     * synchronizes on this list itself.
     */
    private final List<GameSession> sessions = new ArrayList<>();
    private final List<ElementHolder> holders = new ArrayList<>();
    private final List<Object> filters = new ArrayList<>();
    private final TableBroadcaster broadcaster;
    private final CommandQueue commands;
    private final Console console;
    private final TurnView turnView;
    private final DialogHelp help;
    private final BlinkingIconPanel waitIndicator;
    private final TurnHandler turns;
    private final MessagePanel footer;
    /**
     * Created at field initialization, before the constructor body runs, with this game as its
     * owner; post clears it when a new game starts.
     */
    private final Notifier notifier = new Notifier(this);
    private final SeatManager seats = new SeatManager();

    public Game(BaseGame container, GameScreen screen) {
        super(container);
        this.screen = screen;
        this.log = screen.getController();
        this.worker = screen.getWorker();
        // The screen's worker must also be a CacheBase, or this cast throws ClassCastException and
        // no game is built. From here on the cache is the source of the preferences, images,
        // themes, locales, items, characters and saved games.
        this.cache = (CacheBase) this.worker;
        // The preferences are read first because getLogins, apply and the frame settings all work
        // on this one bundle.
        this.preferences = this.cache.readBundle();
        this.images = new ResourceLoader(this, this.cache);
        this.themes = new ThemeRegistry(this, this.cache);
        // Both holders exist before setValue is called on them, and before createTheme and
        // createTileSet run with this game as owner.
        this.resources = new ValueHolder<>(this);
        this.tiles = new ValueHolder<>(this);
        StringResolver own = new ClassProvider(Game.class);
        // Theme and tile set are separate resolvers in separate holders: getTheme, getResources
        // and getIconSource reach the theme, while getAssets and getPalette reach the tile set.
        this.resources.setValue(createTheme(own));
        this.tiles.setValue(createTileSet(own));
        // The messages come from the Game class's own resources rather than from the cache.
        this.messages = new MessageBundle(new ClassProvider(Game.class).resolve(STRINGS[0]));
        this.locales = new LocaleUtil(this, this.cache);
        this.items = new ItemRegistry(this.cache);
        this.characters = new CardList(this, this.cache);
        this.savedGames = new SortedItemList2(this, this.cache);
        this.keys = new KeyBindings(this);
        // Parts created in this constructor see only the fields assigned before them; fields
        // assigned later are still null while those constructors run.
        this.state = new GameScreen2(this);
        this.broadcaster = new TableBroadcaster(this);
        this.commands = new CommandQueue(this);
        this.console = new Console(this);
        this.turnView = new TurnView(this);
        this.help = new DialogHelp(this);
        // The listener field is always a GameTable, which is what lets the cast in getDealer
        // succeed.
        this.listener = new GameTable(this);
        this.purchases = new PurchaseManager(this);
        this.menu = new IndexedSessionHandler(this);
        // The screen-supplied parts come last, so the factory methods receive a game whose own
        // parts are in place, apart from the wait indicator, the turn handler and the footer.
        this.view = screen.createView(this);
        this.helper = screen.createHelper(this);
        this.pane = screen.createOverlay(this);
        this.model = screen.createModel(this);
        this.panel = screen.createPanel(this);
        this.waitIndicator = new BlinkingIconPanel(this);
        this.turns = screen.createRenderer();
        this.footer = new MessagePanel(this);
    }

    /**
     * A theme read from the store. No style ships with the game and the names the views ask for are blank:
     * the theme holds a card and a paint that draw nothing under the blank name.
     */
    Storage createTheme(StringResolver store) {
        Storage theme = new Storage(this, store);
        // FloatRect.EMPTY gives this theme card no area, whereas the tile card below covers one
        // unit each way.
        theme.addCard(new LayoutNode(this, STRINGS[0], FloatRect.EMPTY));
        theme.put(STRINGS[0], new PaintGroup(this, STRINGS[0]));
        return theme;
    }

    /** A tile set read from the store; under the blank name it holds a tile card of the 1x1 tile size and a paint
     * (for the rack), both drawing nothing, and the 1x1 tile size. */
    CardScene createTileSet(StringResolver store) {
        CardScene tileSet = new CardScene(this, store);
        tileSet.addCard(new LayoutNode(this, STRINGS[0], new FloatRect(0, 0, 1, 1)));
        tileSet.put(STRINGS[0], new PaintGroup(this, STRINGS[0]));
        // Card, paint and size share the blank name. FontResolver.put replaces only an element of
        // the same class, so all three stay, and a plain find(name) returns this Property because
        // it was added last.
        tileSet.put(STRINGS[0], new Property(this, STRINGS[0], Vector2i.DIAGONAL));
        return tileSet;
    }

    /** Starts the game: builds the state; the screen's one-time set-up runs on the first frame, once the screen
     * has configured the game. */
    public void start() {
        // The state is initialized synchronously. The screen's onInit is only queued on the view,
        // so the caller can still configure the game after start() returns and before onInit runs.
        state.initialize();
        view.attach(new BaseTaskRunnable() {
            @Override
            protected void onRun() {
                screen.onInit(Game.this);
            }
        });
        // The panel is shown only after the first-frame task is queued.
        panel.onShow();
    }

    public void attach(GameSession session) {
        synchronized (sessions) {
            sessions.add(session);
        }
    }

    public void detach(GameSession session) {
        synchronized (sessions) {
            sessions.remove(session);
        }
    }

    /** The session attached last, or null. */
    public GameSession getClient() {
        synchronized (sessions) {
            // Returns the most recently attached session still present. With A and then B attached
            // it gives B; after B is detached it gives A again.
            return sessions.isEmpty() ? null : sessions.get(sessions.size() - 1);
        }
    }

    /** Whether a session is attached. */
    public boolean isConnected() {
        return getClient() != null;
    }

    public GameSession getCurrent() {
        return getClient();
    }

    public AppHost getApplication() {
        return screen.asHost();
    }

    public BaseGame getBaseGame() {
        // Each of these container accessors returns the same BaseGame, the one taken from the
        // superclass.
        return getApp();
    }

    public BaseGame getFrame() {
        return getApp();
    }

    public BaseGame getContext() {
        return getApp();
    }

    public BaseGame getEnvironment() {
        return getApp();
    }

    public AppContext getAppContext() {
        return getApp().getContext();
    }

    public Config3 getConfig() {
        // The app context has to implement Config3, and for getLicense also LicenseManager; a
        // context that does not makes that call throw ClassCastException.
        return (Config3) getAppContext();
    }

    public Config3 getOptions() {
        return getConfig();
    }

    public Config3 getFlags() {
        return getConfig();
    }

    public DefaultView getMenuSettings() {
        return view;
    }

    public LicenseManager getLicense() {
        return (LicenseManager) getAppContext();
    }

    public PurchaseManager getMembership() {
        return purchases;
    }

    public GameScreen2 getHost() {
        return state;
    }

    public GameScreen2 getStatus() {
        return state;
    }

    public Action2 getUser() {
        return state.getAction();
    }

    public GameScreen2 getProfile() {
        return state;
    }

    public GameScreen2 getScreen() {
        return state;
    }

    public GameScreen2 getBoardState() {
        return state;
    }

    public GameScreen2 getRound() {
        return state;
    }

    public GameScreen2 getMatch() {
        return state;
    }

    public Move getMove() {
        return state.getSettings();
    }

    public GameView2 getBoard() {
        return state.getBoard2();
    }

    public GameView2 getBoard2() {
        return state.getBoard2();
    }

    public TableView getTable() {
        return state.getTable();
    }

    public DiagnosticLog getDiagnosticLog() {
        return log;
    }

    public DiagnosticLog getLogger() {
        return log;
    }

    public DiagnosticLog getLog() {
        return log;
    }

    public DiagnosticLog getErrorHandler() {
        return log;
    }

    public DiagnosticLog getDebugLog() {
        return log;
    }

    public DiagnosticLog getTrace() {
        return log;
    }

    public DiagnosticLog getOutput() {
        return log;
    }

    public Queue getWorkerQueue() {
        return worker;
    }

    public CacheBase getCache() {
        return cache;
    }

    public DefaultView getView() {
        return view;
    }

    public WelcomeScreenController getActions() {
        return helper;
    }

    public Pane getPane() {
        return pane;
    }

    public Presenter2 getViewManager() {
        return model;
    }

    public Listener getUpdateChecker() {
        return panel;
    }

    public Pane getSidePanel() {
        return pane;
    }

    public Notifier getNotifier() {
        return notifier;
    }

    public Notifier getAlerts() {
        return notifier;
    }

    public AppHost getNavigator() {
        return getApplication();
    }

    public AppHost getScreens() {
        return getApplication();
    }

    public BaseGame getUi() {
        return getApp();
    }

    @Override
    public BaseGame getWindowManager() {
        return getApp();
    }

    @Override
    public JComponent getMainPanel() {
        // The main panel is the container's root pane, not a part built by this game.
        return getApp().getRootPane();
    }

    public BaseGame getWindow() {
        return getApp();
    }

    public BaseGame getWindowFrame() {
        return getApp();
    }

    /** The store of the saved preferences. */
    public Bundle getSettings() {
        return preferences;
    }

    /** The screen's turn handler: whether turns go on, and the panels it opens. */
    public TurnHandler getSessionState() {
        return turns;
    }

    public TurnHandler getPanelFactory() {
        return turns;
    }

    /** A new game starts: every alert can be given again. */
    public void post(GameStartEvent event) {
        // The event itself is not read; only the notifier's memory of the alerts it has given is
        // reset.
        notifier.clear();
    }

    /** The accounts that logged in here, kept with the preferences. */
    public LoginList getLogins() {
        // A stored value that is not a LoginList, including a missing one, is replaced by a new
        // empty list. The result is therefore never null, and later calls return that same stored
        // list.
        if (!(preferences.get(Setting.LOGIN) instanceof LoginList)) {
            preferences.set(Setting.LOGIN, new LoginList());
        }
        return (LoginList) preferences.get(Setting.LOGIN);
    }

    /** The turn and session state of the screen. */
    public GameScreen2 getSession() {
        return state;
    }

    public GameScreen2 getState() {
        return state;
    }

    public Bundle getPreferences() {
        return preferences;
    }

    public Bundle getViewport() {
        return preferences;
    }

    /** The characters the computer players play as. */
    public CardList getCharacters() {
        return characters;
    }

    public GameScreen2 onDispose() {
        return state;
    }

    public IndexedSessionHandler getScroller() {
        return menu;
    }

    /** The status line at the foot of the window. */
    public MessagePanel getFooter() {
        return footer;
    }

    public MessagePanel getStatusBar() {
        return footer;
    }

    public MessagePanel getStatusLine() {
        return footer;
    }

    public DefaultView getDataFile() {
        return view;
    }

    public FrameLimiter getDebugView() {
        return getLimiter();
    }

    /** The game record: a move handed on with true is also played on the board. */
    public GameListener getHistory() {
        return listener;
    }

    public GameListener getMoveQueue() {
        return listener;
    }

    public GameListener getMoveLog() {
        return listener;
    }

    public GameView2 getHighlighter() {
        return state.getBoard2();
    }

    public boolean isStarted() {
        return state.isStarted();
    }

    public BaseGame getWorker() {
        return getApp();
    }

    public GameView2 getSelectionModel() {
        return state.getBoard2();
    }

    public GameScreen2 getUndoManager() {
        return state;
    }

    /** The tile set in use: it gives the tile size. */
    public CardScene getMetrics() {
        // The cast holds as long as the tiles holder keeps the CardScene the constructor put
        // there; storing another kind of FontResolver in it makes this cast throw.
        return (CardScene) tiles.getValue();
    }

    public GameListener getListener() {
        return listener;
    }

    /** The table that seats the players and starts the game. */
    public GameTable getDealer() {
        // Safe only because the constructor always assigns a GameTable to listener.
        return (GameTable) listener;
    }

    public PurchaseManager getOffers() {
        return purchases;
    }

    public PurchaseManager getPurchases() {
        return purchases;
    }

    public RuleTables getRules() {
        return rules;
    }

    public EventDispatchQueue getScheduler() {
        return getGame();
    }

    public EventDispatchQueue getTaskQueue() {
        return getGame();
    }

    public ResourceLoader getImages() {
        return images;
    }

    public ResourceLoader getPictures() {
        return images;
    }

    /** The themes that the data folder holds. */
    public ThemeRegistry getThemes() {
        return themes;
    }

    public ValueHolder<FontResolver> getResources() {
        return resources;
    }

    public ValueHolder<FontResolver> getIconSource() {
        return resources;
    }

    public ValueHolder<FontResolver> getAssets() {
        return tiles;
    }

    public ValueHolder<FontResolver> getTheme() {
        return resources;
    }

    public ValueHolder<FontResolver> getPalette() {
        return tiles;
    }

    public FontResolver getFontResolver() {
        // Returns whatever the holder has at call time, so a later setValue is seen by later calls
        // but not by callers that kept the old resolver.
        return resources.getValue();
    }

    public FontResolver getCards() {
        return resources.getValue();
    }

    public MessageBundle getMessages() {
        return messages;
    }

    public MessageBundle getMessageBundle() {
        return messages;
    }

    public MessageBundle getStrings() {
        return messages;
    }

    public MessageBundle getTexts() {
        return messages;
    }

    public MessageBundle getLocalizer() {
        return messages;
    }

    public Locale getLocaleInfo() {
        return messages.getLocale();
    }

    public LocaleUtil getLocaleUtil() {
        return locales;
    }

    public LocaleUtil getLocaleManager() {
        return locales;
    }

    public LocaleUtil getTranslations() {
        return locales;
    }

    public SortedItemList2 getSavedGames() {
        return savedGames;
    }

    public ItemRegistry getItemRegistry() {
        return items;
    }

    public IndexedSessionHandler getIndexedHandler() {
        return menu;
    }

    public IndexedSessionHandler getMenu() {
        return menu;
    }

    public KeyBindings getKeyBindings() {
        return keys;
    }

    public KeyBindings getKeyMap() {
        return keys;
    }

    public OverlayManager getOverlays() {
        return getOverlayManager();
    }

    public OverlayManager getPopups() {
        return getOverlayManager();
    }

    @Override
    public OverlayManager getDialogs() {
        return getOverlayManager();
    }

    public InputDispatcher getInput() {
        return getTimers();
    }

    public FrameClock getTicker() {
        return getMenus();
    }

    public FrameClock getTimer() {
        return getMenus();
    }

    public GameStats getTracker() {
        return getStats();
    }

    public Random getRandom() {
        return random;
    }

    public List<ElementHolder> getHolders() {
        // Returns the live list, not a copy, so what callers add or remove changes the game's own
        // list.
        return holders;
    }

    public List<Object> getFilters() {
        return filters;
    }

    public TableBroadcaster getBroadcaster() {
        return broadcaster;
    }

    public CommandQueue getCommandBuffer() {
        return commands;
    }

    public Console getConsole() {
        return console;
    }

    public Console getDebugConsole() {
        return console;
    }

    public OverlayManager getDisplay() {
        return getOverlayManager();
    }

    public TurnView getTurnView() {
        return turnView;
    }

    public DialogHelp getHelp() {
        return help;
    }

    public BlinkingIconPanel getWaitIndicator() {
        return waitIndicator;
    }

    /** Turns the named option on or off in the preferences. */
    public void apply(Setting option) {
        // Flips the option: if isEnabled reports true, false is stored, and the next call stores
        // true again.
        preferences.set(option, !preferences.isEnabled(option));
    }

    /** The computer seats whose turns are being played. */
    public SeatManager getManager() {
        return seats;
    }
}

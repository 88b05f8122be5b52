/*
 * Keeps one set per component class of the UI components built around the session's models, and
 * loads new ones from files. Entries in a directory are picked by suffix and loaded as projects or
 * scenes, while image, font and track files are resolved from their parent directory. Every load
 * registers its component under its runtime class. Lookups scan a class's set by model key, by
 * display name ignoring case, or by font style. The update methods copy read-only components
 * instead of changing them. Load failures are either logged to the session or shown as an error
 * notice, and the load returns null.
 */
package alnodor;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * A registry of the components that the application is currently working with.
 */
public final class ComponentRegistry {
    /**
     * Session passed to every component created here and used to log load failures.
     */
    private final GameSession context;

    /**
     * Keyed by exact runtime class. The constructor fixes the key set, and clear() empties the
     * sets without removing keys.
     */
    private final Map<Class<? extends Base>, Set<? extends Base>> componentsByClass = new HashMap<>();

    /**
     * Pre-creates an empty set for each of the eighteen supported classes, so register and the
     * find methods have a set to work with for them.
     */
    public ComponentRegistry(final GameSession context) {
        this.context = context;

        componentsByClass.put(ThumbnailCell.class, new HashSet<ThumbnailCell>());
        componentsByClass.put(ThumbnailPanel.class, new HashSet<ThumbnailPanel>());
        componentsByClass.put(FontLabelItem.class, new HashSet<FontLabelItem>());
        componentsByClass.put(LayoutComponent.class, new HashSet<LayoutComponent>());
        componentsByClass.put(FrameComponent.class, new HashSet<FrameComponent>());
        componentsByClass.put(GridComponent.class, new HashSet<GridComponent>());
        componentsByClass.put(KeymapComponent.class, new HashSet<KeymapComponent>());
        componentsByClass.put(NamedCommand.class, new HashSet<NamedCommand>());
        componentsByClass.put(StyledTextElement.class, new HashSet<StyledTextElement>());
        componentsByClass.put(ValueComponent.class, new HashSet<ValueComponent>());
        componentsByClass.put(Project.class, new HashSet<Project>());
        componentsByClass.put(SceneComponent.class, new HashSet<SceneComponent>());
        componentsByClass.put(PrimaryImageCard.class, new HashSet<PrimaryImageCard>());
        componentsByClass.put(SecondaryImageCard.class, new HashSet<SecondaryImageCard>());
        componentsByClass.put(TertiaryImageCard.class, new HashSet<TertiaryImageCard>());
        componentsByClass.put(QuaternaryImageCard.class, new HashSet<QuaternaryImageCard>());
        componentsByClass.put(PrimaryLinkedImageCard.class, new HashSet<PrimaryLinkedImageCard>());
        componentsByClass.put(SecondaryLinkedImageCard.class, new HashSet<SecondaryLinkedImageCard>());
    }
    
    /**
     * Seven strings filled once at class initialization. loadDirectory matches file names against
     * the endings in slots 0 and 1, slots 2 and 3 prefix load-error messages, and slots 4 to 6 are
     * the default font names.
     */
    private final static String[] lookupStrings;
    static {
        // Each pass of the outer loop takes one encoded string, XORs each character with a key
        // chosen by its position modulo 5, interns the result and stores it in the current slot.
        // The switch on step then picks the next slot. Starting from step -1, the slots are filled
        // in order 0 to 6, and the table is published after slot 6.
        String[] table = new String[7];
        String[] target = table;
        int slot = 0;
        String encoded = "";
        int step = -1;
        outer: while (true) {
            int current = step;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int end = length;
            char[] buffer = chars;
            int mode;
            // A one-character string goes straight to the XOR step; otherwise the end check runs
            // first.
            if (length == 1) {
                mode = 0;
            } else {
                mode = 1;
            }
            while (true) {
                if (mode == 0) {
                    char[] work = buffer;
                    int index = pos;
                    while (true) {
                        char c = work[index];
                        int key;
                        switch (pos % 5) {
                            case 0:
                                key = 3;
                                break;
                            case 1:
                                key = 93;
                                break;
                            case 2:
                                key = 111;
                                break;
                            case 3:
                                key = 97;
                                break;
                            default:
                                key = 20;
                                break;
                        }
                        work[index] = (char) (c ^ key);
                        pos++;
                        // When characters are present, this breaks after one character, so the
                        // middle loop alternates between one XOR and the end check.
                        if (end != 0) {
                            break;
                        }
                        work = buffer;
                        index = end;
                    }
                    mode = 1;
                    continue;
                }
                // Once pos has passed every character, the buffer becomes the decoded string and
                // control moves on to the next slot or ends.
                if (end <= pos) {
                    String decoded = new String(buffer).intern();
                    // current is the step captured at the start of this pass, so case n writes the
                    // slot chosen by the previous case and then chooses slot n + 2. For example,
                    // the default case (step -1) writes slot 0 and chooses slot 1.
                    switch (current) {
                        case 0:
                            target[slot] = decoded;
                            target = table;
                            slot = 2;
                            encoded = "";
                            step = 1;
                            continue outer;
                        case 1:
                            target[slot] = decoded;
                            target = table;
                            slot = 3;
                            encoded = "";
                            step = 2;
                            continue outer;
                        case 2:
                            target[slot] = decoded;
                            target = table;
                            slot = 4;
                            encoded = "";
                            step = 3;
                            continue outer;
                        case 3:
                            target[slot] = decoded;
                            target = table;
                            slot = 5;
                            encoded = "";
                            step = 4;
                            continue outer;
                        case 4:
                            target[slot] = decoded;
                            target = table;
                            slot = 6;
                            encoded = "";
                            step = 5;
                            continue outer;
                        case 5:
                            target[slot] = decoded;
                            // The final field is assigned only here, after all seven slots are
                            // written.
                            lookupStrings = table;
                            break outer;
                        default:
                            target[slot] = decoded;
                            target = table;
                            slot = 1;
                            encoded = "";
                            step = 0;
                            continue outer;
                    }
                }
                mode = 0;
            }
        }
    }

    /**
     * Registers a FontLabelItem for each default font name, taking slots 6, 5 and 4 in that order.
     * Each font is built at size 12 with no flags. The same name is passed for both name arguments
     * of the font and as the item's last argument.
     */
    public void addDefaultEntries() {
    	boolean f = Base.active;
    	String[] a2 = new String[] { lookupStrings[6], lookupStrings[5], lookupStrings[4] };
        for (String s : a2) {
            DerivedFont font = DerivedFont.createFromName(context, s, s, 12.0F, EnumSet.noneOf(Flag.class));
            register(new FontLabelItem(context, font, "", s));
            if (f)
                break;
        }
    }

    /**
     * Only direct entries of the directory are scanned, and a non-directory does nothing. Names
     * are lowercased with a fixed English locale, so suffix matching ignores case whatever the
     * default locale is. The dirty flag is applied to each project or scene that loads. Duplicates
     * and failures come back null and are skipped.
     */
    public void loadDirectory(final File directory, final boolean dirty) {
    	boolean f = Base.active;
        if (directory.isDirectory()) {
        	String[] a2 = directory.list();
            for (String file : a2) {
                String fileName = file.toLowerCase(Locale.ENGLISH);
                if (fileName.endsWith(lookupStrings[1])) {
                    // A loaded project also gets the entry's original-case name as its file name.
                    Project pc = loadPcFile(new File(directory, file));
                    if (pc != null) {
                        pc.setDirty(dirty);
                        pc.setFileName(file);
                    }
                    if (!f)
                        continue;
                }
                if (fileName.endsWith(lookupStrings[0])) {
                    SceneComponent dc = loadDcFile(new File(directory, file));
                    if (dc != null) {
                        dc.setDirty(dirty);
                    }
                }
                if (f)
                    break;
            }
        }
    }

    /**
     * Empties every set but keeps the class keys, so registration still works afterwards.
     */
    public void clear() {
        for (Set<? extends Base> set : componentsByClass.values()) set.clear();
    }

    /**
     * Returns the live set rather than a copy, so changes to it change the registry. Classes not
     * mapped in the constructor yield null. The unchecked cast relies on register storing each
     * component under its own runtime class.
     */
    public <T extends Base> Set<T> getSet(final Class<T> componentClass) {
    	@SuppressWarnings("unchecked")
    	Set<T> result = (Set<T>) componentsByClass.get(componentClass);
        return result;
    }

    /**
     * Returns a list of all components of the given type sorted by their natural order.
     *
     * @param <T> the generic component type
     * @param componentClass a concrete component class
     * @return a list of all components with the given type
     */
    public <T extends Base> List<T> getList(final Class<T> componentClass) {
        // Sorting a copy leaves the registry's set untouched. Collections.sort needs the elements
        // to be mutually comparable.
        List<T> list = new ArrayList<T>(getSet(componentClass));
        Collections.sort(list);
        return list;
    }

    @SuppressWarnings("unchecked")
    public <T extends Base> T findByKey(final Class<T> componentClass, final Object key) {
    	boolean f = Base.active;
        for (Base component : getSet(componentClass)) {
            if (component.getKey().equals(key)) {
                return (T) component;
            }
            if (f)
                break;
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public <T extends Base> T findByName(final Class<T> componentClass, final String name) {
    	boolean f = Base.active;
        for (Base component : getSet(componentClass)) {
            if (component.getDisplayName().equalsIgnoreCase(name)) {
                return (T) component;
            }
            if (f)
                break;
        }
        return null;
    }

    /**
     * Finds the cell whose key equals the given background image model.
     */
    public ThumbnailCell findCcFor(final BackgroundImage model) {
        return findByKey(ThumbnailCell.class, model);
    }

    public ThumbnailPanel findNcFor(final CachedImageNode model) {
        return findByKey(ThumbnailPanel.class, model);
    }

    /**
     * Matches with matchesStyle rather than key equality; the first match in set iteration order
     * wins.
     */
    public FontLabelItem findMcFor(final DerivedFont model) {
    	boolean f = Base.active;
        for (FontLabelItem component : getSet(FontLabelItem.class)) {
            if (component.matchesStyle(model)) {
                return component;
            }
            if (f)
                break;
        }
        return null;
    }

    public Project findPc(final String pcName) {
        return findByName(Project.class, pcName);
    }

    public SceneComponent findDc(final String dcName) {
        return findByName(SceneComponent.class, dcName);
    }

    /**
     * Files the component under its exact runtime class, so a subclass instance lands in its own
     * class's set, not a superclass's. Adding an equal component again has no effect, because the
     * sets are HashSets.
     */
    public <T extends Base> void register(final T component) {
    	getSet((Class<T>) component.getClass()).add(component);
    }

    /**
     * Removes the component from the set of its runtime class; a component that is not present is
     * ignored.
     */
    private <T extends Base> void unregister(final T component) {
        getSet(component.getClass()).remove(component);
    }

    /**
     * Reads a project from an archive over the file and registers it. Catching Throwable turns any
     * failure, errors included, into a null return, logged with slot 2 as the prefix followed by
     * the file's path.
     */
    public Project loadPcFile(final File file) {
        try {
            ResourceArchive resourceArchive = new ResourceArchive(new FileInputStream(file));
            Storage store = new Storage(context, resourceArchive);
            Project component = Project.load(context, store);
            // A project is a duplicate when a registered project's display name equals the loaded
            // identifier, ignoring case; the duplicate is dropped without being registered.
            if (findPc(component.getIdentifier()) != null) {
                return null;
            } else {
                register((Base) component);
                return component;
            }
        } catch (final Throwable e) {
            context.logError(e, lookupStrings[2] + file);
            return null;
        }
    }

    /**
     * Follows the same flow as loadPcFile for scenes, using a CardScene reader, the same
     * case-insensitive duplicate check, and slot 3 as the log prefix.
     */
    public SceneComponent loadDcFile(final File file) {
        try {
            ResourceArchive resourceArchive = new ResourceArchive(new FileInputStream(file));
            CardScene store = new CardScene(context, resourceArchive);
            SceneComponent component = SceneComponent.load(context, store);
            if (findDc(component.getIdentifier()) != null) {
                return null;
            } else {
                register((Base) component);
                return component;
            }
        } catch (final Throwable e) {
            context.logError(e, lookupStrings[3] + file);
            return null;
        }
    }

    /**
     * Resolves the file by name within its parent directory. Building the node asks the image for
     * its bounds, which reads the pixels. The node's image is released once the panel is
     * registered. No duplicate check is made, and only GameException2 is caught and shown to the
     * user.
     */
    public ThumbnailPanel loadNcFile(final File file) {
        try {
            DirectoryStorage store = new DirectoryStorage(file.getParentFile());
            NamedResource source = store.resolve(file.getName());
            ImageResource model = new ImageResource(context, file.getAbsolutePath(), source);
            CachedImageNode nodeModel = new CachedImageNode(context, file.getAbsolutePath(), model, model.getBounds());
            ThumbnailPanel component = new ThumbnailPanel(context, nodeModel, "", file.getName());
            register((Base) component);
            nodeModel.releaseImage();
            return component;
        } catch (final GameException2 e) {
            handleError(e);
            return null;
        }
    }

    /**
     * Creates a {@link ThumbnailCell} for the given {@link BackgroundImage} and registers it.
     * 
     * @param model
     *            the background image model
     * @param fileName
     *            the file name to set
     * @return the new thumbnail cell for display
     */
    public ThumbnailCell addCc(final BackgroundImage model, final String fileName) {
        // No lookup for an existing cell is made before registering; the model's image is released
        // once the cell is built.
        ThumbnailCell component = new ThumbnailCell(context, model, "", fileName);
        register((Base) component);
        model.releaseImage();
        return component;
    }

    /**
     * Fonts loaded from files are built at size 20 with no flags, unlike the size-12 default
     * fonts. Only GameException2 failures are caught, and they are shown through handleError.
     */
    public FontLabelItem loadMcFile(final File file) {
        try {
            DirectoryStorage store = new DirectoryStorage(file.getParentFile());
            NamedResource source = store.resolve(file.getName());
            DerivedFont style = DerivedFont.createFromSource(context, file.getAbsolutePath(), 
            		source, 20F, EnumSet.noneOf(Flag.class));
            style.getAttributes();
            FontLabelItem component = new FontLabelItem(context, style, "", file.getName());
            register((Base) component);
            return component;
        } catch (final GameException2 e) {
            handleError(e);
            return null;
        }
    }

    /**
     * Builds a track from the resolved source and creates its renderer before wrapping it in a
     * registered component; GameException2 failures are shown through handleError.
     */
    public ValueComponent loadOcFile(final File file) {
        try {
        	DirectoryStorage store = new DirectoryStorage(file.getParentFile());
            NamedResource source = store.resolve(file.getName());
            
            TrackAction model = new TrackAction(context, file.getAbsolutePath(), source);
            model.createRenderer();
            ValueComponent component = new ValueComponent(context, model, "", file.getName());
            register((Base) component);
            return component;
        } catch (final GameException2 e) {
            handleError(e);
            return null;
        }
    }

    /**
     * A read-only cell is not modified. Instead a new cell is built from it with the new model and
     * registered alongside the original. An editable cell gets the model in place. In both cases
     * the model's image is released before returning.
     */
    public ThumbnailCell updateCc(final ThumbnailCell component, final BackgroundImage model) {
        ThumbnailCell result;
        if (component.isReadOnly()) {
            result = new ThumbnailCell(component, model);
            register((Base) result);
            if (Base.active) {
                result = component;
                result.setModel(model);
            }
        } else {
            result = component;
            result.setModel(model);
        }

        model.releaseImage();
        return result;
    }

    /**
     * A read-only component is copied as a NamedCommand or a StyledTextElement, according to its
     * runtime type, and the copy is registered. An editable component gets the model in place.
     */
    public TextElement updateHc(final TextElement component, final TileStyle model) {
    	TextElement newComponent;
        if (component.isReadOnly()) {
            if (component instanceof NamedCommand) {
                newComponent = new NamedCommand(component, model);
            } else if (component instanceof StyledTextElement) {
                newComponent = new StyledTextElement(component, model);
            } else {
                newComponent = null;
            }
            register(newComponent);
        } else {
            newComponent = component;
            newComponent.setModel(model);
        }
        return newComponent;
    }

    /**
     * The clone takes the file name of the registered project with the same name (compared
     * ignoring case) only when that project is not dirty; otherwise it gets none. The clone is
     * then marked clean and registered alongside the source.
     */
    public Project copyPc(final Project resource) {
        Project clone = new Project(resource);

        Project oldResource = findPc(resource.getName());
        clone.setFileName(oldResource == null || oldResource.isDirty() ? null : oldResource.getFileName());

        clone.setDirty(false);
        register((Base) clone);
        return clone;
    }

    public void removePc(final Project resource) {
        unregister((Base) resource);
    }

    /**
     * Returns the cell already keyed to the model if there is one, and creates nothing in that
     * case. Otherwise a new cell is registered together with ThumbnailPanels for the model's
     * images. A Layer gets one panel for its image, and a PaintGroup gets one panel per Layer
     * child. Children that are not layers get no panel.
     */
    public ThumbnailCell getOrCreateCc(final String modelName, final String group, final BackgroundImage model) {
    	boolean f = Base.active;
        ThumbnailCell component = findCcFor(model);
        if (component == null) {
            component = new ThumbnailCell(context, model, modelName, group);
            register((Base) component);

            if (model instanceof Layer) {
                CachedImageNode nodeModel = ((Layer) model).getImageRef();
                ThumbnailPanel nodeComponent = new ThumbnailPanel(context, nodeModel, modelName, group);
                register((Base) nodeComponent);
                if (!f)
                	return component;
            }

            if (model instanceof PaintGroup) {
                for (BackgroundImage child : ((PaintGroup) model).getPaints()) {
                    if (child instanceof Layer) {
                        CachedImageNode nodeModel = ((Layer) child).getImageRef();
                        ThumbnailPanel nodeComponent = new ThumbnailPanel(context, nodeModel, modelName, group);
                        register((Base) nodeComponent);

                    }
                    if (f)
                        break;
                }
            }
        }
        return component;
    }

    /**
     * Registers an item for the style's font only when no registered item matches that font.
     */
    public void ensureMc(final TileStyle style) {
        DerivedFont model = style.getProvider();
        FontLabelItem component = findMcFor(model);
        if (component == null) {
            component = new FontLabelItem(context, model, "", model.getName());
            register((Base) component);
        }
    }

    /**
     * Shows the exception's direct cause when it has one, and the exception itself otherwise; only
     * one level is unwrapped.
     */
    public void handleError(final GameException2 exception) {
        Throwable internal = exception.getCause() != null ? exception.getCause() : exception;

        ErrorNotice errorHandler = new ErrorNotice(this, internal);
        errorHandler.show();
    }

    /**
     * Static accessor for the session field.
     */
    static GameSession getContext(ComponentRegistry registry) {
        return registry.context;
    }
}

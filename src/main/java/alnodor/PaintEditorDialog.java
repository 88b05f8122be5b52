/*
 * Modal Swing editor that builds a background paint from an optional fill (solid colour, linear
 * gradient or radial gradient) plus a stack of image layers, and hands the result to the session
 * history. The list at top left has a fixed first row for the fill and one row per layer, and
 * selecting a row swaps the lower card between the fill controls and the layer controls. Control
 * changes arrive as command strings in actionPerformed. Fill edits rebuild resultPaint through
 * updateEnabledState, and layer edits rebuild the selected Layer through updateLayerFromControls.
 * Both then call updateResult, which combines fill and layers into currentPaint and refreshes the
 * preview. showDialog blocks until the dialog is disposed and stores currentPaint only when the OK
 * command has set confirmed.
 */
package alnodor;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.MultipleGradientPaint;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.WindowConstants;

/**
 * Acts as its own ActionListener: the command strings given to LayoutBuilder.command and to the
 * CommandListener2 instances are the ones compared in actionPerformed.
 */
public final class PaintEditorDialog extends JDialog
  implements ActionListener
{
  /**
   * Cell being edited, or null when a new paint is created; it decides between addCc and updateCc
   * in showDialog and makes the name field read-only when present.
   */
  private final ThumbnailCell original;
  private final GameSession app;
  /**
   * Combined paint: the fill alone, a single layer alone, or a PaintGroup of both; this is what
   * the preview shows and what showDialog stores.
   */
  private BackgroundImage currentPaint;
  /**
   * Fill part only: a SolidPaint, LinearPaint or RadialGradientFill, or null when the fill box is
   * unchecked.
   */
  private BackgroundImage resultPaint;
  /**
   * Image layers in list order; layers.get(i) sits at list row i + 1 because row 0 is the fill
   * row, so addLayer and removeLayer change both lists together to keep listModel one entry
   * longer.
   */
  private final List<Layer> layers;
  /**
   * Set only by the OK command; showDialog reads it after the modal loop ends.
   */
  private boolean confirmed;
  private final JTextField nameField;
  private final JList<Object> layerList;
  private final DefaultListModel<Object> listModel;
  private final JButton addButton;
  private final JButton removeButton;
  private final PreviewPanel preview;
  /**
   * Switches the lower area between the fill editor and the layer editor; its card keys are the
   * same strings as the fill and layer commands.
   */
  private final CardPanel2 cardPanel;

  private final JCheckBox enabledBox;

  private final ColorButton startColorPicker;
  private final JRadioButton solidRadio;
  private final JRadioButton linearRadio;
  private final JRadioButton radialRadio;
  /**
   * Shows end colour, size and cycle only for gradients, otherwise its blank card.
   */
  private final CardPanel2 colorCards;
  private final JLabel startColorLabel;
  private final ColorButton endColorPicker;
  private final JLabel sizeLabel;
  private final JSpinner sizeSpinner;
  private final JLabel cycleLabel;
  private final JComboBox<PaintStyle> cycleCombo;
  /**
   * Shows offset and opacity for linear gradients, centre and focus for radial ones, and the blank
   * card for solid fills.
   */
  private final CardPanel2 gradientCards;

  private final JLabel radialOffsetLabel;
  private final RangeSpinnerPanel radiusField;
  private final JLabel opacityLabel;
  private final JSpinner opacitySpinner;
  private final JLabel centerLabel;
  private final PointPicker centerPicker;
  private final JLabel focusLabel;
  private final PointPicker focusPicker;

  private final JLabel infoLabel;

  private final JLabel optionsLabel;
  private final PointPicker imagePositionPicker;
  private final JRadioButton defaultRadio;
  private final JRadioButton scaledRadio;
  private final JRadioButton grayscaleRadio;
  private final JRadioButton colorTextureRadio;
  /**
   * Shows the scale slider for scaled images, the repeat slider for textures, and the blank card
   * for default images.
   */
  private final CardPanel2 textureCards;
  private final JLabel scaleLabel;
  private final JSlider scaleSlider;
  private final JLabel repeatLabel;
  private final JSlider repeatSlider;
  private final JRadioButton stretchRadio;
  private final JRadioButton fillRadio;
  private final JRadioButton fitRadio;
  private final JRadioButton asIsRadio;
  private final JCheckBox mirrorBox;
  private final JLabel imageLabel;
  private final JButton cancelButton;
  private final JButton okButton;

  /**
   * Carries the fill command to actionPerformed, so fill edits rebuild resultPaint.
   */
  private final CommandListener2 refreshListener;
  /**
   * Carries the layer command, so layer edits rebuild the selected Layer.
   */
  private final CommandListener2 changeListener;

  public PaintEditorDialog(GameSession gameSession, Window owner, ThumbnailCell original)
  {
    super(owner);
    boolean flag = PingBack.enabled;
    this.app = gameSession;
    this.original = original;
    this.layers = new ArrayList<>();
    this.confirmed = false;
    setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    setResizable(false);
    MessageBundle translator = this.app.getSettings();
    setTitle(translator.get(labelTexts[46]));
    // Spinners, pickers and sliders report through these two listeners, using the same command
    // strings that the buttons and radios use.
    this.refreshListener = new CommandListener2(this, labelTexts[7]);
    this.changeListener = new CommandListener2(this, labelTexts[10]);
    this.nameField = new JTextField();
    this.listModel = new DefaultListModel<>();
    this.layerList = new JList<>(this.listModel);
    // Row selection goes through the selection command to onLayerSelected.
    this.layerList.addListSelectionListener(new CommandListener2(this, labelTexts[9]));
    this.addButton = new JButton(translator.get(labelTexts[42]));
    this.removeButton = new JButton(translator.get(labelTexts[51]));
    this.preview = new PreviewPanel(this.app);
    this.enabledBox = new JCheckBox(translator.get(labelTexts[18]));
    this.startColorPicker = new ColorButton(Color.WHITE, translator.get(labelTexts[22]));
    this.solidRadio = new JRadioButton(translator.get(labelTexts[17]));
    this.linearRadio = new JRadioButton(translator.get(labelTexts[27]));
    this.radialRadio = new JRadioButton(translator.get(labelTexts[29]));
    MiscUtils.groupRadioButtons(this.solidRadio, this.linearRadio, this.radialRadio);
    this.startColorLabel = new JLabel(translator.get(labelTexts[43]));
    this.endColorPicker = new ColorButton(Color.WHITE, translator.get(labelTexts[22]));
    this.sizeLabel = new JLabel(translator.get(labelTexts[50]));
    // Gradient size for linear paints or radius for radial paints, 1 to 100, starting at 1.
    this.sizeSpinner = new JSpinner(new SpinnerNumberModel(1, 1, 100, 1));
    this.sizeSpinner.addChangeListener(this.refreshListener);
    this.cycleLabel = new JLabel(translator.get(labelTexts[15]));
    this.cycleCombo = new JComboBox<>();
    // Combo order matters: showPaint selects index 1 for REFLECT and 0 for anything else.
    this.cycleCombo.addItem(new PaintStyle(this, MultipleGradientPaint.CycleMethod.REPEAT, translator.get(labelTexts[19])));
    this.cycleCombo.addItem(new PaintStyle(this, MultipleGradientPaint.CycleMethod.REFLECT, translator.get(labelTexts[23])));
    this.radialOffsetLabel = new JLabel(translator.get(labelTexts[25]));
    this.radiusField = new RangeSpinnerPanel();
    this.radiusField.addChangeListener(this.refreshListener);
    this.opacityLabel = new JLabel(translator.get(labelTexts[54]));
    // Opacity as a percentage from 0 to 100; updateEnabledState divides it by 100.
    this.opacitySpinner = new JSpinner(new SpinnerNumberModel(0, 0, 100, 1));
    this.opacitySpinner.addChangeListener(this.refreshListener);
    this.centerLabel = new JLabel(translator.get(labelTexts[49]));
    this.centerPicker = new PointPicker();
    this.centerPicker.addChangeListener(this.refreshListener);
    this.focusLabel = new JLabel(translator.get(labelTexts[55]));
    this.focusPicker = new PointPicker();
    this.focusPicker.addChangeListener(this.refreshListener);
    this.infoLabel = new JLabel();
    this.optionsLabel = new JLabel(translator.get(labelTexts[56]));
    this.imagePositionPicker = new PointPicker();
    // Image position belongs to the selected layer, so it reports the layer command, not the fill
    // one.
    this.imagePositionPicker.addChangeListener(this.changeListener);
    this.defaultRadio = new JRadioButton(translator.get(labelTexts[48]));
    this.scaledRadio = new JRadioButton(translator.get(labelTexts[53]));
    this.grayscaleRadio = new JRadioButton(translator.get(labelTexts[20]));
    this.colorTextureRadio = new JRadioButton(translator.get(labelTexts[37]));
    MiscUtils.groupRadioButtons(this.defaultRadio, this.scaledRadio, this.grayscaleRadio, this.colorTextureRadio);
    this.scaleLabel = new JLabel(translator.get(labelTexts[36]));
    // Slider value divided by 100 gives the image scale, so the default 50 means 0.5.
    this.scaleSlider = new JSlider(0, 100, 50);
    this.scaleSlider.addChangeListener(this.changeListener);
    this.scaleSlider.setMajorTickSpacing(50);
    this.scaleSlider.setMinorTickSpacing(10);
    this.scaleSlider.setPaintTicks(true);
    FontResolver fontResolver = this.app.getDealer();
    Hashtable<Integer, JLabel> labelTable = new Hashtable<>();
    // Labels at the two ends and the middle of the scale slider come from the font resolver, not
    // from the translator.
    labelTable.put(Integer.valueOf(0), new JLabel(fontResolver.resolve(labelTexts[30])));
    labelTable.put(Integer.valueOf(50), new JLabel(fontResolver.resolve(labelTexts[16])));
    labelTable.put(Integer.valueOf(100), new JLabel(fontResolver.resolve(labelTexts[26])));
    this.scaleSlider.setLabelTable(labelTable);
    this.scaleSlider.setPaintLabels(true);
    this.repeatLabel = new JLabel(translator.get(labelTexts[14]));
    // Slider value divided by 20 gives the texture scale, so 50 gives 2.5 and 100 gives 5.
    this.repeatSlider = new JSlider(0, 100, 50);
    this.repeatSlider.addChangeListener(this.changeListener);
    this.repeatSlider.setMajorTickSpacing(50);
    this.repeatSlider.setMinorTickSpacing(10);
    this.repeatSlider.setPaintTicks(true);
    this.repeatSlider.setLabelTable(this.repeatSlider.createStandardLabels(50));
    this.repeatSlider.setPaintLabels(true);
    this.stretchRadio = new JRadioButton(translator.get(labelTexts[21]));
    this.fillRadio = new JRadioButton(translator.get(labelTexts[45]));
    this.fitRadio = new JRadioButton(translator.get(labelTexts[35]));
    this.asIsRadio = new JRadioButton(translator.get(labelTexts[44]));
    MiscUtils.groupRadioButtons(this.stretchRadio, this.fillRadio, this.fitRadio, this.asIsRadio);
    this.mirrorBox = new JCheckBox(translator.get(labelTexts[28]));
    this.imageLabel = new JLabel();
    this.imageLabel.setPreferredSize(new Dimension(160, 110));
    this.cancelButton = new JButton(translator.get(labelTexts[41]));
    this.okButton = new JButton(translator.get(labelTexts[40]));

    this.colorCards = new CardPanel2();

    // Every CardPanel2 here gets an empty panel under labelTexts[1], used as the blank card when
    // no extra controls apply.
    this.colorCards.add(new JPanel(), labelTexts[1]);

    LayoutBuilder colorLayout = new LayoutBuilder(this);
    colorLayout.add(this.startColorLabel).weight(0.5F).nextColumn().align(Integer.valueOf(1)).add(this.endColorPicker).command(labelTexts[7]);
    colorLayout.nextRow().spaceAbove(6).add(this.sizeLabel).nextColumn().align(Integer.valueOf(1)).add(this.sizeSpinner);
    colorLayout.nextRow().spaceAbove(4).add(this.cycleLabel).nextColumn().align(Integer.valueOf(1)).add(this.cycleCombo).command(labelTexts[7]);

    this.colorCards.add(colorLayout, labelTexts[0]);

    this.gradientCards = new CardPanel2();

    this.gradientCards.add(new JPanel(), labelTexts[1]);

    LayoutBuilder linearLayout = new LayoutBuilder(this);
    linearLayout.add(this.radialOffsetLabel).spaceLeft(18).align(Integer.valueOf(1)).add(this.opacityLabel);
    linearLayout.nextRow().add(this.radiusField).command(labelTexts[7]).spaceLeft(18).align(Integer.valueOf(1)).add(this.opacitySpinner).addLabel("");

    this.gradientCards.add(linearLayout, labelTexts[2]);

    LayoutBuilder radialLayout = new LayoutBuilder(this);
    radialLayout.add(this.centerLabel).nextColumn().align(Integer.valueOf(1)).add(this.focusLabel);
    radialLayout.nextRow().add(this.centerPicker).command(labelTexts[7]).nextColumn().align(Integer.valueOf(1)).add(this.focusPicker).command(labelTexts[7]);

    this.gradientCards.add(radialLayout, labelTexts[3]);

    this.textureCards = new CardPanel2();

    this.textureCards.add(new JPanel(), labelTexts[1]);

    LayoutBuilder scaleLayout = new LayoutBuilder(this);
    scaleLayout.add(this.scaleLabel);
    scaleLayout.nextRow().add(this.scaleSlider);

    this.textureCards.add(scaleLayout, labelTexts[32]);

    LayoutBuilder repeatLayout = new LayoutBuilder(this);
    repeatLayout.add(this.repeatLabel);
    repeatLayout.nextRow().add(this.repeatSlider);

    this.textureCards.add(repeatLayout, labelTexts[47]);

    LayoutBuilder fillPanel = new LayoutBuilder(this);
    fillPanel.setBorder(BorderFactory.createTitledBorder(translator.get(labelTexts[39])));
    fillPanel.add(this.enabledBox).command(labelTexts[7]);
    // Start colour, then the gradient extras and the gradient-specific controls side by side, so
    // switching cards keeps the start colour in place.
    fillPanel.nextRow().anchor(Integer.valueOf(1)).add(this.startColorPicker).command(labelTexts[7]).glue().spaceLeft(12).add(this.colorCards).fillBoth().spaceLeft(12).add(this.gradientCards).fillBoth();
    fillPanel.nextRow().spaceAbove(4).anchor(Integer.valueOf(1)).add(this.solidRadio).command(labelTexts[7]);
    fillPanel.nextRow().anchor(Integer.valueOf(1)).add(this.linearRadio).command(labelTexts[7]);
    fillPanel.nextRow().anchor(Integer.valueOf(1)).add(this.radialRadio).command(labelTexts[7]);

    LayoutBuilder layerPanel = new LayoutBuilder(this);
    layerPanel.setBorder(BorderFactory.createTitledBorder(translator.get(labelTexts[31])));
    layerPanel.add(this.infoLabel).fillHorizontal();

    LayoutBuilder texturePanel = new LayoutBuilder(this);
    texturePanel.setBorder(BorderFactory.createTitledBorder(translator.get(labelTexts[38])));
    texturePanel.add(this.defaultRadio).command(labelTexts[10]);
    texturePanel.nextRow().add(this.scaledRadio).command(labelTexts[10]);
    texturePanel.nextRow().add(this.grayscaleRadio).command(labelTexts[10]);
    texturePanel.nextRow().add(this.colorTextureRadio).command(labelTexts[10]);
    texturePanel.nextRow().add(this.textureCards);

    LayoutBuilder fitPanel = new LayoutBuilder(this);
    fitPanel.setBorder(BorderFactory.createTitledBorder(translator.get(labelTexts[24])));
    fitPanel.add(this.stretchRadio).command(labelTexts[10]);
    fitPanel.nextRow().add(this.fillRadio).command(labelTexts[10]);
    fitPanel.nextRow().add(this.fitRadio).command(labelTexts[10]);
    fitPanel.nextRow().add(this.asIsRadio).command(labelTexts[10]);
    fitPanel.nextRow().add(this.mirrorBox).command(labelTexts[10]);

    layerPanel.nextRow().spaceAbove(4).add(texturePanel).fillBoth().nextColumn().add(fitPanel).fillBoth().nextColumn().anchor(Integer.valueOf(1)).add(this.optionsLabel);
    layerPanel.nextRow().anchor(Integer.valueOf(1)).add(this.imagePositionPicker).command(labelTexts[10]);
    layerPanel.nextRow().spaceAbove(4).anchor(Integer.valueOf(1)).add(this.imageLabel);

    LayoutBuilder listPanel = new LayoutBuilder(this);
    listPanel.setBorder(BorderFactory.createTitledBorder(translator.get(labelTexts[34])));
    listPanel.addLabel(translator.get(labelTexts[33])).nextColumn().add(this.nameField).fillHorizontal();
    JScrollPane scroll = new JScrollPane(this.layerList);
    // Add and remove carry their own commands; the scroll pane takes most of the vertical weight
    // of the list panel.
    listPanel.nextRow().spaceAbove(4).span().add(scroll).weightY(6.0F).fillBoth().fillHorizontal().nextColumn().anchor(Integer.valueOf(1)).add(this.addButton).width(Integer.valueOf(1)).command(labelTexts[13]);
    listPanel.nextRow().anchor(Integer.valueOf(1)).add(this.removeButton).width(Integer.valueOf(1)).command(labelTexts[12]);

    LayoutBuilder previewPanel = new LayoutBuilder(this);
    previewPanel.setBorder(BorderFactory.createTitledBorder(translator.get(labelTexts[52])));
    previewPanel.add(this.preview);

    this.cardPanel = new CardPanel2();

    // The keys match the fill and layer commands, so onLayerSelected can show a card by the same
    // string.
    this.cardPanel.add(fillPanel, labelTexts[7]);

    this.cardPanel.add(layerPanel, labelTexts[10]);

    LayoutBuilder mainPanel = new LayoutBuilder(this);
    mainPanel.add(listPanel).fillHorizontal().nextColumn().add(previewPanel);
    mainPanel.nextRow().add(this.cardPanel).fillHorizontal();
    // Cancel and OK differ only in OK setting confirmed before dispose.
    mainPanel.nextRow().add(this.cancelButton).width(Integer.valueOf(1)).command(labelTexts[11]).glue().weightX(1.0F).add(this.okButton).width(Integer.valueOf(1)).command(labelTexts[8]);

    add(mainPanel);

    // pack runs before setLocationRelativeTo so that centring uses the final size.
    pack();
    setLocationRelativeTo(owner);

    // Order matters: loadInitialState fills layers and controls, updateEnabledState then derives
    // resultPaint from those controls, and updateResult needs both to build currentPaint.
    loadInitialState();
    updateEnabledState();
    updateResult();
    if (flag) BuildInfo.counter += 1;
  }

  /**
   * Sets the controls to defaults, then either seeds a new paint (default name, fill on) or breaks
   * the original's paint down into controls and layers, and finally builds the list rows.
   */
  private void loadInitialState()
  {
    boolean flag = PingBack.enabled;

    // The fill starts off and locked; showPaint unlocks it once it meets a layer and checks it
    // when it meets a fill paint.
    this.enabledBox.setSelected(false);
    this.enabledBox.setEnabled(false);
    this.solidRadio.setSelected(true);
    this.defaultRadio.setSelected(true);
    this.stretchRadio.setSelected(true);

    if (this.original == null) {
      this.nameField.setText(this.app.getSettings().get(labelTexts[5]));
      this.enabledBox.setSelected(true);
    }

    if ((this.original != null) || (flag)) {
      this.nameField.setText(this.original.getName());
      this.nameField.setEditable(false);
      // The original's paint becomes the starting combined paint until updateResult replaces it.
      this.currentPaint = this.original.getModel();
      showPaint(this.currentPaint);
      this.preview.setPaint(this.currentPaint);
    }

    // Row 0 is the fill entry; layer rows follow in layer order.
    this.listModel.addElement(this.app.getSettings().get(labelTexts[6]));
    Iterator iterator = this.layers.iterator();
    do {
      if (!iterator.hasNext()) break;
      Layer layer = (Layer)iterator.next();
      ThumbnailPanel thumbnail = this.app.getHistory().findNcFor(layer.getImageRef());
      // Layers whose image has no entry in the history get labelTexts[4] as their list name.
      this.listModel.addElement(new LayerListItem(this, layer, thumbnail == null ? labelTexts[4] : thumbnail.getName()));
    }while (!flag);

    // Opens on the fill row when a fill exists or the paint is new, otherwise on the first layer
    // row.
    this.layerList.setSelectedIndex(this.enabledBox.isSelected() ? 0 : 1);
  }

  /**
   * Copies one paint into the editor: fill kinds set resultPaint and the fill controls, a Layer is
   * appended to layers, and a PaintGroup is walked recursively, so nested groups flatten into one
   * fill plus one layer list.
   */
  private void showPaint(BackgroundImage paint)
  {
    boolean flag = PingBack.enabled;
    if (paint instanceof SolidPaint) {
      this.resultPaint = paint;
      this.enabledBox.setSelected(true);
      this.solidRadio.setSelected(true);
      this.startColorPicker.setColor(paint.getStartColor());
      if (!flag) return;
    }
    if (paint instanceof LinearPaint) {
      LinearPaint linearPaint = 
        (LinearPaint)paint;
      this.resultPaint = paint;
      this.enabledBox.setSelected(true);
      this.linearRadio.setSelected(true);
      this.startColorPicker.setColor(paint.getStartColor());
      this.endColorPicker.setColor(linearPaint.getEndColor());
      // Size is truncated for the integer spinner, so 12.7 becomes 12.
      this.sizeSpinner.setValue(Integer.valueOf((int)linearPaint.getSize()));
      this.cycleCombo.setSelectedIndex(linearPaint.getCycleMethod() == MultipleGradientPaint.CycleMethod.REFLECT ? 1 : 0);
      this.radiusField.setValue((int)linearPaint.getOffset());
      // A fraction from 0 to 1 becomes a truncated percentage, so 0.456 becomes 45.
      this.opacitySpinner.setValue(Integer.valueOf((int)(linearPaint.getOpacity() * 100.0F)));
      if (!flag) return;
    }
    if (paint instanceof RadialGradientFill) {
      RadialGradientFill radialPaint = 
        (RadialGradientFill)paint;
      this.resultPaint = paint;
      this.enabledBox.setSelected(true);
      this.radialRadio.setSelected(true);
      this.startColorPicker.setColor(paint.getStartColor());
      this.endColorPicker.setColor(radialPaint.getEndColor());
      this.sizeSpinner.setValue(Integer.valueOf((int)radialPaint.getRadius()));
      this.cycleCombo.setSelectedIndex(radialPaint.getCycleMethod() == MultipleGradientPaint.CycleMethod.REFLECT ? 1 : 0);
      Vec2 center = radialPaint.getCenter();
      this.centerPicker.setPoint(center.getX(), center.getY());
      // focus is stored as angle and distance; the picker works in pixels around its middle (50, 50)
      float archAngle = radialPaint.getAngle();
      float archRadius = radialPaint.getFocus();
      float focusX = (float)(archRadius * Math.cos(archAngle));
      float focusY = (float)(archRadius * Math.sin(archAngle));
      // Worked case: focus 0.6 at angle 0 gives focusX 0.6 and focusY 0, so the picker pixel is
      // (80, 50).
      this.focusPicker.setPixel(50 + (int)(focusX * 50.0F), 50 + (int)(50.0F * focusY));
      if (!flag) return;
    }
    if (paint instanceof Layer) {
      // With a layer present the fill becomes optional, so the fill box becomes clickable.
      this.enabledBox.setEnabled(true);
      this.layers.add((Layer)paint);
      if (!flag) return;
    }
    if (paint instanceof PaintGroup) {
      Iterator iterator = ((PaintGroup)paint).getPaints().iterator();
      do {
        if (!iterator.hasNext()) break;
        BackgroundImage layer = (BackgroundImage)iterator.next();
        showPaint(layer);
      }
      while (!flag);
    }
  }

  /**
   * Loads the layer's texture kind, scale, fit mode, mirror flag, position and thumbnail into the
   * layer card; updateLayerFromControls maps the same controls back.
   */
  private void showLayer(Layer layer)
  {
    boolean flag = PingBack.enabled;

    float scale = layer.getScale();
    switch (layer.getTextureKind())
    {
    case IMAGE:
      // Images at scale 1 or above use the default radio and leave the scale slider as it is;
      // smaller scales select the scaled radio, so 0.35 puts the slider at 35.
      if (scale >= 1.0F) {
        this.defaultRadio.setSelected(true);
        if (!flag) break;
      }
      this.scaledRadio.setSelected(true);
      this.scaleSlider.setValue((int)(100.0F * scale));
      if (!flag) break;
    case GRAYSCALE_TEXTURE:
      this.grayscaleRadio.setSelected(true);
      // Textures keep repeat in twentieths, so scale 2.5 puts the repeat slider at 50.
      this.repeatSlider.setValue((int)(20.0F * scale));
      if (!flag) break;
    case COLOR_TEXTURE:
      this.colorTextureRadio.setSelected(true);
      this.repeatSlider.setValue((int)(20.0F * scale));
    }

    switch (layer.getFitMode())
    {
    case STRETCH:
      this.stretchRadio.setSelected(true);
      if (!flag) break;
    case FILL:
      this.fillRadio.setSelected(true);
      if (!flag) break;
    case FIT:
      this.fitRadio.setSelected(true);
      if (!flag) break;
    case AS_IS:
      this.asIsRadio.setSelected(true);
    }

    // The mirror checkbox is set even when fit mode disables it.
    this.mirrorBox.setSelected(layer.isMirrored());

    Vec2 position = layer.getPosition();
    this.imagePositionPicker.setPoint(position.getX(), position.getY());

    ThumbnailPanel thumbnail = this.app.getHistory().findNcFor(layer.getImageRef());
    // Without a history entry for the image, the icon is cleared.
    this.imageLabel.setIcon(thumbnail == null ? null : new ImageIcon(thumbnail.getThumbnail()));
  }

  /**
   * Enables the fill controls and switches the fill cards from the current checkbox and radio
   * state, then rebuilds resultPaint from the fill controls.
   */
  private void updateEnabledState()
  {
    boolean flag = PingBack.enabled;
    // With no layers the fill is the whole paint, so the box is forced on and locked.
    boolean empty = this.layers.isEmpty();
    this.enabledBox.setEnabled(!empty);
    if (empty) {
      this.enabledBox.setSelected(true);
    }
    boolean enabled = this.enabledBox.isSelected();
    boolean linear = this.linearRadio.isSelected();
    boolean radial = this.radialRadio.isSelected();
    boolean grad = (linear) || (radial);
    this.startColorPicker.setEnabled(enabled);
    this.solidRadio.setEnabled(enabled);
    this.linearRadio.setEnabled(enabled);
    this.radialRadio.setEnabled(enabled);
    this.startColorLabel.setEnabled(enabled);
    this.endColorPicker.setEnabled(enabled);
    this.sizeLabel.setEnabled(enabled);
    this.sizeSpinner.setEnabled(enabled);
    this.cycleLabel.setEnabled(enabled);
    this.cycleCombo.setEnabled(enabled);
    this.radialOffsetLabel.setEnabled(enabled);
    this.radiusField.setEnabled(enabled);
    this.opacityLabel.setEnabled(enabled);
    this.opacitySpinner.setEnabled(enabled);
    this.centerLabel.setEnabled(enabled);
    this.centerPicker.setEnabled(enabled);
    this.focusLabel.setEnabled(enabled);
    this.focusPicker.setEnabled(enabled);
    // Colour extras appear for either gradient; the gradient card picks linear first, then radial,
    // else blank.
    this.colorCards.showCard(grad ? labelTexts[0] : labelTexts[1]);
    this.gradientCards.showCard(linear ? labelTexts[2] : radial ? labelTexts[3] : labelTexts[1]);
    if (enabled) {
      Color startColor = this.startColorPicker.getColor();
      if (grad) {
        Color endColor = this.endColorPicker.getColor();
        float size = ((Number)this.sizeSpinner.getValue()).floatValue();
        MultipleGradientPaint.CycleMethod cycle = ((PaintStyle)
          this.cycleCombo.getSelectedItem()).cycleMethod;
        if (linear) {
          float offset = this.radiusField.getValue();
          // Percentage to fraction: a spinner value of 40 gives 0.4.
          float opacity = 
            ((Number)this.opacitySpinner.getValue()).floatValue() / 100.0F;
          LinearPaint linearPaint = 
            new LinearPaint(this.app, "", offset, startColor, endColor);
          linearPaint.setGradient(size, cycle, opacity);
          this.resultPaint = linearPaint;
        }
        if ((!linear) || (flag)) {
          Vec2 center = new Vec2(this.centerPicker.getPointX(), this.centerPicker.getPointY());
          // Focus offset in pixels from the picker's middle (50, 50).
          int dx = this.focusPicker.getPixelX() - 50;
          int dy = this.focusPicker.getPixelY() - 50;
          RadialGradientFill radialPaint = new RadialGradientFill(this.app, 
            "", center, startColor, endColor);
          radialPaint.setRadius(size, cycle);
          // When the focus sits exactly at the middle, setAngleAndFocus is not called.
          if ((dx != 0) || (dy != 0)) {
            // Angle in degrees from atan2, distance as pixels divided by 50 and clamped to 0..1;
            // pixel (80, 90) gives dx 30 and dy 40, an angle of about 53.13 degrees and a focus of
            // 50 / 50 = 1.0.
            radialPaint.setAngleAndFocus((float)
              Math.toDegrees(Math.atan2(dy, dx)), 
              Math.min(Math.max(0.0F, (float)Math.hypot(dx, dy) / 50.0F), 1.0F));
          }
          this.resultPaint = radialPaint;
        }
      }
      if ((!grad) || (flag)) {
        // Solid fill uses only the start colour.
        this.resultPaint = new SolidPaint(this.app, "", startColor);
      }
    }
    if ((!enabled) || (flag)) {
      // An unchecked fill contributes nothing to the combined paint.
      this.resultPaint = null;
    }
  }

  /**
   * Rebuilds the selected Layer from the layer card and replaces it in both layers and the list
   * model; a layer row (index 1 or more) must be selected.
   */
  private void updateLayerFromControls()
  {
    boolean flag = PingBack.enabled;

    boolean scaled = this.scaledRadio.isSelected();
    boolean useTexture = (this.grayscaleRadio.isSelected()) || (this.colorTextureRadio.isSelected());
    boolean stretched = this.stretchRadio.isSelected();
    boolean mirrorable = (this.fitRadio.isSelected()) || (this.asIsRadio.isSelected());
    // Position only matters when the image is not stretched; mirroring only with the fit or as-is
    // modes.
    this.imagePositionPicker.setEnabled(!stretched);
    this.mirrorBox.setEnabled(mirrorable);
    this.textureCards.showCard(scaled ? labelTexts[32] : useTexture ? labelTexts[47] : labelTexts[1]);

    // Row 0 is the fill, so the layer index is the row minus one.
    int index = this.layerList.getSelectedIndex() - 1;
    CachedImageNode imageRef = ((Layer)this.layers.get(index)).getImageRef();
    Vec2 position = new Vec2(this.imagePositionPicker.getPointX(), this.imagePositionPicker.getPointY());
    
    TextureKind textureKind;
    if ((this.grayscaleRadio.isSelected()) && (!flag)) {
      textureKind = TextureKind.GRAYSCALE_TEXTURE;
    }
    else {
      if ((this.colorTextureRadio.isSelected()) && (!flag))
        textureKind = TextureKind.COLOR_TEXTURE;
      else {
        textureKind = TextureKind.IMAGE;
      }
    }
    float scale;
    // Texture: repeat divided by 20 (50 gives 2.5); default image: 1.0; scaled image: slider
    // divided by 100 (35 gives 0.35).
    if ((useTexture) && (!flag))
      scale = this.repeatSlider.getValue() / 20.0F;
    else {
      if ((this.defaultRadio.isSelected()) && (!flag))
        scale = 1.0F;
      else
        scale = this.scaleSlider.getValue() / 100.0F;
    }
    FitMode fitMode;
    if ((this.stretchRadio.isSelected()) && (!flag))
      fitMode = FitMode.STRETCH;
    else {
      if ((this.fillRadio.isSelected()) && (!flag))
        fitMode = FitMode.FILL;
      else {
        if ((this.fitRadio.isSelected()) && (!flag))
          fitMode = FitMode.FIT;
        else {
          fitMode = FitMode.AS_IS;
        }
      }
    }
    boolean flipX = this.mirrorBox.isSelected();

    // A new Layer is built rather than changing the old one; only the image reference is carried
    // over.
    Layer layer = new Layer(this.app, "", imageRef, fitMode, position, 
      flipX, textureKind, scale);
    this.layers.set(index, layer);

    // The list item is swapped for one pointing at the new layer but keeps its earlier display
    // name.
    LayerListItem item = (LayerListItem)
      this.listModel.get(index + 1);
    this.listModel.set(index + 1, new LayerListItem(this, layer, item.name));
  }

  /**
   * Combines fill and layers into currentPaint with the fewest wrappers: the fill alone when there
   * are no layers, a lone layer when the fill is off, otherwise a PaintGroup with the fill first
   * and then the layers in list order; the result goes to the preview.
   */
  private void updateResult()
  {
    boolean flag = PingBack.enabled;
    if ((this.layers.isEmpty()) && (!flag)) {
      this.currentPaint = this.resultPaint;
    }
    else if ((this.resultPaint == null) && (this.layers.size() == 1) && (!flag)) {
      this.currentPaint = ((BackgroundImage)this.layers.get(0));
    }
    else {
      PaintGroup result = new PaintGroup(this.app, "");
      if (this.resultPaint != null) {
        result.addPaint(this.resultPaint);
      }
      Iterator iterator = this.layers.iterator();
      do {
        if (!iterator.hasNext()) break;
        Layer layer = (Layer)iterator.next();
        result.addPaint(layer);
      }
      while (!flag);

      this.currentPaint = result;
    }
    this.preview.setPaint(this.currentPaint);
  }

  /**
   * Shows the card for the selected row; index -1 (nothing selected) is ignored.
   */
  private void onLayerSelected()
  {
    int index = this.layerList.getSelectedIndex();
    if (index >= 0) {
      // Fill row: show the fill card and block removal, since the fill row is fixed.
      if (index == 0) {
        this.cardPanel.showCard(labelTexts[7]);
        this.removeButton.setEnabled(false);
      }
      if ((index != 0) || (PingBack.enabled)) {
        // Layer rows map to layers[row - 1] and load that layer into the layer card.
        --index;
        this.cardPanel.showCard(labelTexts[10]);
        this.removeButton.setEnabled(true);
        Layer selectedLayer = (Layer)this.layers.get(index);
        showLayer(selectedLayer);
      }
    }
  }

  /**
   * Asks for an image with ImageChooser; a cancelled chooser (null) changes nothing.
   */
  private void addLayer()
  {
    ThumbnailPanel thumbnail = ImageChooser.chooseImage(this.app, this);
    if (thumbnail != null) {
      // New layers start as a full-scale, unmirrored image, centred at (0.5, 0.5), in FILL mode.
      Layer newLayer = new Layer(this.app, "", thumbnail.getSource(), FitMode.FILL, new Vec2(0.5F, 0.5F), false, TextureKind.IMAGE, 1.0F);
      int index = this.layerList.getSelectedIndex();
      // Inserting at the selected row index puts the new layer just after the selected row: with
      // rows [fill, A] and A selected (row 1), it becomes layers[1] and list row 2.
      this.layers.add(index, newLayer);
      this.listModel.add(index + 1, new LayerListItem(this, newLayer, thumbnail.getName()));
      // The new row is selected before updateLayerFromControls, which reads the layer at the
      // selected row minus one.
      this.layerList.setSelectedIndex(index + 1);
      updateLayerFromControls();
      updateResult();
    }
  }

  /**
   * Only layer rows (index above 0) can be removed; the list row and the layer go together to keep
   * the row-equals-layer-plus-one mapping.
   */
  private void removeLayer()
  {
    int index = this.layerList.getSelectedIndex();
    if (index > 0) {
      this.listModel.removeElementAt(index);
      this.layers.remove(index - 1);
      // Removing the bottom row moves the selection up one, so with rows [fill, A, B] removing B
      // selects A; if that reaches the fill row no layers remain and updateEnabledState forces the
      // fill back on.
      if (index >= this.listModel.size()) {
        --index;
        if (index == 0) {
          updateEnabledState();
        }
      }
      this.layerList.setSelectedIndex(index);
      updateResult();
    }
  }

  /**
   * Application-modal setVisible blocks until dispose; a confirmed new paint is then added under
   * the name field's text, a confirmed edit replaces the original's paint, and cancel or closing
   * the window returns null.
   */
  public ThumbnailCell showDialog()
  {
    setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
    setVisible(true);

    if (this.confirmed) {
      if (this.original == null) {
        return this.app.getHistory().addCc(this.currentPaint, this.nameField.getText());
      }

      return this.app.getHistory().updateCc(this.original, this.currentPaint);
    }

    return null;
  }

  /**
   * Dispatches the command strings: fill command rebuilds the fill then the result, layer command
   * rebuilds the selected layer then the result, and the rest handle selection, add, remove,
   * cancel and OK.
   */
  @Override
  public void actionPerformed(ActionEvent evt) {
    boolean flag = PingBack.enabled;
    String cmd = evt.getActionCommand();
    if (cmd.equals(labelTexts[7])) {
      updateEnabledState();
      updateResult();
      if (!flag) return;
    }
    if (cmd.equals(labelTexts[10])) {
      updateLayerFromControls();
      updateResult();
      if (!flag) return;
    }
    if (cmd.equals(labelTexts[9])) {
      onLayerSelected();
      if (!flag) return;
    }
    if (cmd.equals(labelTexts[13])) {
      addLayer();
      if (!flag) return;
    }
    if (cmd.equals(labelTexts[12])) {
      removeLayer();
      if (!flag) return;
    }
    if (cmd.equals(labelTexts[11])) {
      dispose();
      if (!flag) return;
    }
    if (cmd.equals(labelTexts[8])) {
      // confirmed must be set before dispose, because showDialog reads it as soon as setVisible
      // returns.
      this.confirmed = true;
      dispose();
    }
  }

  /**
   * Command strings, card keys and lookup keys for the translator, font resolver and settings,
   * used by position and built once in the static initializer.
   */
  private static final String[] labelTexts;

  static {
    String[] encoded = {
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", ""
    };
    // Each entry is decoded in order, so labelTexts[i] comes from encoded[i].
    String[] decoded = new String[encoded.length];
    for (int index = 0; index < encoded.length; index++) {
      decoded[index] = decode(encoded[index]);
    }
    labelTexts = decoded;
  }

  // Undoes the XOR masking applied to the string table.
  private static String decode(String text)
  {
    // The mask cycles every five characters: positions 0 to 4 use 126, 19, 58, 7 and 28, and
    // position 7 uses 58 again because 7 % 5 = 2.
    char[] chars = text.toCharArray();
    for (int index = 0; index < chars.length; index++) {
      int mask;
      switch (index % 5) {
      case 0:
        mask = 126;
        break;
      case 1:
        mask = 19;
        break;
      case 2:
        mask = 58;
        break;
      case 3:
        mask = 7;
        break;
      default:
        mask = 28;
        break;
      }
      chars[index] = (char)(chars[index] ^ mask);
    }
    // Equal decoded strings share one interned instance; actionPerformed still compares them with
    // equals.
    return new String(chars).intern();
  }
}

/*
 * Builds a Swing preference page with five titled groups: a memory-controller slider, a
 * hang-detection check box and timeout, a font-scale field, a pair of list-scroll radio buttons
 * and a log-level combo box. The controls are created lazily; activate calls initializeComponents,
 * which runs buildLayout once, applies localized texts and registers listeners. configureUnit and
 * storeUnit copy the control states from and to a DataMessage through UnitConfigUtil. The static
 * read and write helpers reach the same "node:control.property" keys without a panel instance.
 * validateFields marks bad numeric input, and countComponents must run before releaseComponents
 * because both share the components vector.
 */
package com.lf.commons.autooff;

import com.lf.commons.config.UnitConfigUtil;
import com.lf.commons.config.ConfigContext;
import com.lf.commons.config.ConfigurableUnit;
import com.lf.commons.core.Messages;
import com.lf.commons.data.DataMessage;
import com.lf.commons.i18n.CharsetUtils;
import com.lf.commons.preferences.PreferenceContainer;
import com.lf.commons.ui.ComponentFilter;
import com.lf.commons.ui.ComponentUtils;
import com.lf.commons.ui.FieldValidator;
import com.lf.commons.ui.IconCache;
import com.lf.commons.combo.ComboBoxUtil;
import com.lf.commons.ui.validation.IntegerFieldValidator;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import java.awt.Color;
import java.awt.Component;
import java.beans.Beans;
import java.net.URL;
import java.util.Vector;
import java.util.logging.Level;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/**
 * Preference page for advanced settings: memory controller, hang detection, font scaling,
 * list scrolling and logging.
 */
public class AdvancedSettingsPanel
        extends JPanel
        implements PreferencePage, ConfigurableUnit {

    /**
     * Resolved once when the class loads; getIcon passes its string form to the icon cache as the
     * lookup key.
     */
    public static URL wrenchIconUrl = AdvancedSettingsPanel.class.getResource("/com/lf/commons/resource/wrench_16.png");

    /**
     * Set before buildLayout runs, so repeated activate calls never rebuild the controls or add
     * listeners twice; isInitialized reports it to the container.
     */
    protected boolean initialized = false;
    /**
     * Filled by countComponents and emptied and set to null by releaseComponents, so each release
     * needs a preceding count; finalize clears whatever a count left behind.
     */
    protected Vector components = null;
    /**
     * Created only in initializeComponents, so validateFields depends on the page having been
     * activated first.
     */
    protected FieldValidator validator = null;

    /** Creates new advanced settings panel */
    public AdvancedSettingsPanel() {

        // call component creation in case of design time
        if (Beans.isDesignTime())
            buildLayout();
    }

    /** Method to be called by container for component initialization */
    protected void initializeComponents() {

        // already initialized
        if (initialized)
            return;

        // set initialized
        initialized = true;

        // build layout
        buildLayout();

        // set texts
        Messages.applyTexts(this, AdvancedSettingsPanel.class);

        // set border texts
        CharsetUtils.setBorderTitle(
            memoryPanel,
            Messages.getString(this.getClass(), "BORDER_TITLE_MC"));
        // The panels passed here are created by buildLayout above; with the two calls in the other
        // order, these fields would still be null.
        CharsetUtils.setBorderTitle(
            hangPanel,
            Messages.getString(this.getClass(), "BORDER_TITLE_EDT_HANG"));
        CharsetUtils.setBorderTitle(
            fontSizePanel,
            Messages.getString(this.getClass(), "BORDER_TITLE_FONT_SIZE"));
        CharsetUtils.setBorderTitle(
            listsPanel,
            Messages.getString(this.getClass(), "BORDER_TITLE_LISTS"));
        CharsetUtils.setBorderTitle(
            loggingPanel,
            Messages.getString(this.getClass(), "BORDER_TITLE_LOGGING"));

        // The timeout field is prepared here and then attached to the hang check box as its
        // tracked component.
        ComponentUtils.configureTextField(textFieldEDTHang_I18N, false);

        // add tracked component
        ComponentUtils.addTrackedComponents(
            checkBoxEDTHang_I18N,
            new Component[] {
                textFieldEDTHang_I18N});

        // The font-scale field gets the same preparation as the timeout field but is not tracked
        // by any check box.
        ComponentUtils.configureTextField(textFieldFontSize_I18N, false);

        // create validator
        validator = new IntegerFieldValidator();

        // create listeners
        sliderMC_I18N.addChangeListener(new SliderChangeListener(this));
        // One listener instance, bound to this panel, serves both numeric fields, so edits in
        // either field reach the same handler.
        TextFieldDocumentListener documentListener = new TextFieldDocumentListener(this);
        textFieldEDTHang_I18N.getDocument().addDocumentListener(documentListener);
        textFieldFontSize_I18N.getDocument().addDocumentListener(documentListener);

        // fill log levels
        ComboBoxUtil.addLevels(comboBoxLogLevel_I18N, Level.INFO, false);
    }

    /**
     * Clears the vector that a countComponents call without a matching releaseComponents may have
     * left filled.
     */
    @Override
    protected void finalize()
            throws Throwable {

        // do inherited
        super.finalize();

        // finalize
        if (components != null)
            components.removeAllElements();
    }

    /**
     * Method to be called to configure the unit state. Reimplements the method of
     * ConfigurableUnit interface.
     *
     * @param configNode the configuration node
     * @param hints the data message holding the settings
     */
    @Override
    public void configureUnit(final String configNode, final DataMessage hints) {

        System.out.println("configureUnit");

        // get state - always configure
        UnitConfigUtil.restoreState(configNode, hints, sliderMC_I18N, "sliderMC");
        // Each control is restored under its field name minus the _I18N suffix; these are the same
        // base names the static helpers build into their keys, such as "sliderMC" in
        // "node:sliderMC.value".
        UnitConfigUtil.restoreState(configNode, hints, checkBoxEDTHang_I18N, "checkBoxEDTHang");
        UnitConfigUtil.restoreState(configNode, hints, textFieldEDTHang_I18N, "textFieldEDTHang");
        UnitConfigUtil.restoreState(configNode, hints, textFieldFontSize_I18N, "textFieldFontSize");
        UnitConfigUtil.restoreState(
            configNode,
            hints,
            radioButtonScrollTop_I18N,
            "radioButtonScrollTop");
        UnitConfigUtil.restoreState(
            configNode,
            hints,
            radioButtonScrollRestore_I18N,
            "radioButtonScrollRestore");
        // The combo box goes through restoreSelection instead of restoreState, matching the
        // ".selection" suffix that writeLogLevel uses.
        UnitConfigUtil.restoreSelection(
            configNode,
            hints,
            comboBoxLogLevel_I18N,
            "comboBoxLogLevel");
    }

    /**
     * Method to be called to store the unit state. Reimplements the method of ConfigurableUnit
     * interface.
     *
     * @param configNode the configuration node
     * @param hints the data message receiving the settings
     */
    @Override
    public void storeUnit(final String configNode, final DataMessage hints) {

        // store state
        UnitConfigUtil.storeState(configNode, hints, sliderMC_I18N, "sliderMC");
        // Mirrors configureUnit name for name, so a state stored here is restored by the same base
        // name on the next configure.
        UnitConfigUtil.storeState(configNode, hints, checkBoxEDTHang_I18N, "checkBoxEDTHang");
        UnitConfigUtil.storeState(configNode, hints, textFieldEDTHang_I18N, "textFieldEDTHang");
        UnitConfigUtil.storeState(configNode, hints, textFieldFontSize_I18N, "textFieldFontSize");
        UnitConfigUtil.storeState(
            configNode,
            hints,
            radioButtonScrollTop_I18N,
            "radioButtonScrollTop");
        UnitConfigUtil.storeState(
            configNode,
            hints,
            radioButtonScrollRestore_I18N,
            "radioButtonScrollRestore");
        UnitConfigUtil.storeSelection(
            configNode,
            hints,
            comboBoxLogLevel_I18N,
            "comboBoxLogLevel");
    }

    /** Method to write all unit settings into a DataMessage */
    public static void writeAllSettings(
            final String configNode,
            final DataMessage m,
            final int sliderMcValue,
            final boolean edtHang,
            final int edtHangTimeout,
            final int fontSize,
            final boolean scrollRestore,
            final Level level) {

        // check node
        if (configNode == null) {
            // Rejecting a null node keeps concatenation from producing keys such as
            // "null:sliderMC.value".
            throw new NullPointerException();
        }

        // write
        m.setInt((configNode + ":sliderMC.value"), sliderMcValue);
        // Each key joins the node, a colon, the control base name and the stored property; for
        // node "adv" this gives "adv:checkBoxEDTHang.selected".
        m.setBoolean((configNode + ":checkBoxEDTHang.selected"), edtHang);
        // The two numeric settings are stored as text, the form a text field holds; a timeout of
        // 30 is written as "30".
        m.setString(
            (configNode + ":textFieldEDTHang.text"),
            String.valueOf(edtHangTimeout));
        m.setString(
            (configNode + ":textFieldFontSize.text"),
            String.valueOf(fontSize));
        // The top flag is always the negation of scrollRestore, so exactly one radio key is true,
        // matching the button group; scrollRestore true writes top=false, restore=true.
        m.setBoolean((configNode + ":radioButtonScrollTop.selected"), !scrollRestore);
        m.setBoolean(
            (configNode + ":radioButtonScrollRestore.selected"),
            scrollRestore);
        // String.valueOf gives the level name, for example "INFO", which readLogLevel turns back
        // with Level.parse; a null level is written as "null".
        m.setString((configNode + ":comboBoxLogLevel.selection"), String.valueOf(level));
    }

    /**
     * Method that gets called by Config manager if this configuration unit has been registered
     * with it.
     */
    @Override
    public void unitRegistered(final ConfigContext msc, final String configNode) {}

    /**
     * Method that gets called by Config manager if this configuration unit is being
     * unregistered.
     */
    @Override
    public void unitUnregistered(final ConfigContext msc, final String configNode) {}

    /** Method to query the text describing the purpose of the page */
    @Override
    public String getOverviewText() {
        // Looked up by class rather than getClass(), so a subclass still reads this class's
        // OVERVIEW_TEXT.
        return Messages.getString(AdvancedSettingsPanel.class, "OVERVIEW_TEXT");
    }

    /** Method to query the large icon displayed in the overview */
    @Override
    public ImageIcon getLargeIcon() {
        // Derived from the same wrench icon that getIcon returns, scaled to 32.
        return ComponentUtils.scaleIcon(getIcon(), 32);
    }

    /** Method to query the icon of the page */
    @Override
    public ImageIcon getIcon() {
        // The cast assumes the cache hands back an ImageIcon for this URL key.
        return (ImageIcon) IconCache.getInstance().request(wrenchIconUrl.toString());
    }

    /** Method to query the title of the page */
    @Override
    public String getTitle() {
        return Messages.getString(AdvancedSettingsPanel.class, "TITLE");
    }

    /** Method to query the page panel */
    @Override
    public Component getPanel() {
        // The page is its own panel; the container shows this instance directly.
        return this;
    }

    /** Method to count all components */
    @Override
    public synchronized int countComponents(final String prefix) {

        // get all components in the panel
        components = new Vector(0);
        // A new vector replaces any earlier list on each call; the count returned is taken only
        // after exclude has removed the entries matching the prefix.
        ComponentUtils.collectComponents(this, components, null);

        // exclude internals
        ComponentFilter.exclude(components, prefix);

        // count
        return components.size();
    }

    /** Method to release components again - especially containers */
    @Override
    public synchronized void releaseComponents(final String prefix) {

        // release filtered components
        ComponentFilter.release(components, prefix);

        // release
        components.removeAllElements();
        // Setting the field to null means another release needs a new count first; both methods
        // are synchronized because both replace this shared field.
        components = null;
    }

    /**
     * Method to query whether this page has already been initialized, i.e. loaded and all
     * controls created
     */
    @Override
    public boolean isInitialized() {
        // True only once activate has run initializeComponents.
        return initialized;
    }

    /** This method validates the numerical fields and marks invalid ones */
    @Override
    public boolean validateFields() {

        // get default color
        final Color defaultColor = UIManager.getDefaults().getColor("TextField.background");

        // restore fields colors
        textFieldEDTHang_I18N.setBackground(defaultColor);
        // Both backgrounds are reset first, so a field that was pink on an earlier pass loses the
        // mark once its input is valid.
        textFieldFontSize_I18N.setBackground(defaultColor);

        // validate
        boolean b1 = true;
        // setOpaque(true) is needed for the pink background to show on a field that is not already
        // opaque.
        if (!(validator.isValid(textFieldEDTHang_I18N))) {

            // make background pink
            textFieldEDTHang_I18N.setOpaque(true);
            textFieldEDTHang_I18N.setBackground(Color.PINK);
            b1 = false;
        }

        // This flag tracks only the font size field. The hang timeout check above uses its own
        // flag.
        boolean b2 = true;
        // The second field is checked even when the first failed, so both bad fields are marked in
        // one pass; the result also needs one scroll radio button selected.
        if (!(validator.isValid(textFieldFontSize_I18N))) {

            // make background pink
            textFieldFontSize_I18N.setOpaque(true);
            textFieldFontSize_I18N.setBackground(Color.PINK);
            b2 = false;
        }

        // return
        return (b1 && b2 && (radioButtonScrollTop_I18N.isSelected() || radioButtonScrollRestore_I18N.isSelected()));
    }

    /** Method to attach the parent unit */
    @Override
    public void unitAttached(final PreferenceContainer parent, final String name) {}

    /** Method to detach the parent unit */
    @Override
    public void unitDetached(final PreferenceContainer parent, final String name) {}

    /** Method to notify that the page has been activated */
    @Override
    public void activate() {

        // initialize
        initializeComponents();
    }

    /** Method to notify that the page has been deactivated */
    @Override
    public void deactivate() {}

    /** Method to notify that the page has been reseted */
    @Override
    public void reset() {}

    /** Method to notify that the page is currently being disposed */
    @Override
    public void dispose() {}

    /** Method to read the MC slider position */
    public static int readSliderValue(final String configNode, final DataMessage m, final int dValue) {

        // Any exception, from the lookup or from a null message, is printed and answered with
        // dValue, so callers always get a number.
        try {

            // read
            return m.getInt((configNode + ":sliderMC.value"), dValue);
        } catch (Exception ex) {

            // error
            ex.printStackTrace();

            // return default
            return dValue;
        }
    }

    /** Method to set the MC slider position */
    public static void writeSliderValue(final String configNode, final DataMessage m, final int value) {

        // Failures are only printed; the caller gets no sign that the value was not stored.
        try {

            m.setInt(
                (configNode + ":sliderMC.value"),
                value);
        } catch (Exception ex) {

            // error
            ex.printStackTrace();
        }
    }

    /** Method to read the EDT hang check box */
    public static boolean readHangEnabled(final String configNode, final DataMessage m, final boolean dValue) {

        // Reads the same key storeUnit fills for the check box, falling back to dValue on any
        // exception.
        try {

            // read
            return m.getBoolean((configNode + ":checkBoxEDTHang.selected"), dValue);
        } catch (Exception ex) {

            // error
            ex.printStackTrace();

            // return default
            return dValue;
        }
    }

    /** Method to set the EDT hang check box */
    public static void writeHangEnabled(final String configNode, final DataMessage m, final boolean value) {

        // Writes the check box key directly, so the next configureUnit shows this value.
        try {

            // set
            m.setBoolean((configNode + ":checkBoxEDTHang.selected"), value);
        } catch (Exception ex) {

            // error
            ex.printStackTrace();
        }
    }

    /** Method to read the EDT hang interval */
    public static int readHangTimeout(final String configNode, final DataMessage m, final int dValue) {

        // The key may hold the text that writeAllSettings stores or the int that writeHangTimeout
        // stores; whenever getInt throws, dValue is returned.
        try {

            // read
            return m.getInt(
                (configNode + ":textFieldEDTHang.text"),
                dValue);
        } catch (Exception ex) {

            // error
            ex.printStackTrace();

            // return default
            return dValue;
        }
    }

    /** Method to set the EDT hang interval */
    public static void writeHangTimeout(final String configNode, final DataMessage m, final int value) {

        // Stores an int under the ".text" key, the same key that writeAllSettings fills with a
        // string.
        try {

            // set
            m.setInt(
                (configNode + ":textFieldEDTHang.text"),
                value);
        } catch (Exception ex) {

            // error
            ex.printStackTrace();
        }
    }

    /** Method to read the font scale factor */
    public static int readFontScale(final String configNode, final DataMessage m, final int dValue) {

        // Same pattern as readHangTimeout, applied to the font-scale key; 100 in the field means
        // unscaled.
        try {

            // read
            return m.getInt(
                (configNode + ":textFieldFontSize.text"),
                dValue);
        } catch (Exception ex) {

            // error
            ex.printStackTrace();

            // return default
            return dValue;
        }
    }

    /** Method to set the font scale factor */
    public static void writeFontScale(final String configNode, final DataMessage m, final int value) {

        // Stores an int under the font field's ".text" key; exceptions are printed and swallowed.
        try {

            // set
            m.setInt(
                (configNode + ":textFieldFontSize.text"),
                value);
        } catch (Exception ex) {

            // error
            ex.printStackTrace();
        }
    }

    /** Method to read whether the list should scroll to top or restore previous position */
    public static boolean readRestoreScroll(final String configNode, final DataMessage m, final boolean dValue) {

        // Only the restore key is read; the top key is ignored because writeScrollMode always
        // stores it as the complement.
        try {

            // read
            return m.getBoolean(
                (configNode + ":radioButtonScrollRestore.selected"),
                dValue);
        } catch (Exception ex) {
            ex.printStackTrace();

            // return default
            return dValue;
        }
    }

    /** Method to write the list scroll mode */
    public static void writeScrollMode(final String configNode, final DataMessage m, final boolean restore) {

        // Both radio keys are written, with complementary values, so a later configureUnit selects
        // exactly one button.
        try {

            // set mode
            m.setBoolean(
                (configNode + ":radioButtonScrollTop.selected"),
                !restore);
            // The restore key holds the mode itself; readRestoreScroll reads it back.
            m.setBoolean(
                (configNode + ":radioButtonScrollRestore.selected"),
                restore);
        } catch (Exception ex) {

            // error
            ex.printStackTrace();
        }
    }

    /** Method to read the log level */
    public static Level readLogLevel(final String configNode, final DataMessage m, final Level dValue) {

        // Level.parse accepts a name such as "WARNING" or a number such as "900"; a missing value,
        // "null" or an unknown name throws, and dValue is returned.
        try {

            // read
            return Level.parse((String) m.getValue(
                (configNode + ":comboBoxLogLevel.selection"),
                String.class));
        } catch (Exception ex) {

            // error
            ex.printStackTrace();

            // return default
            return dValue;
        }
    }

    /** Method to store the log level */
    public static void writeLogLevel(final String configNode, final DataMessage m, final Level level) {

        // Uses the same String.valueOf format as writeAllSettings, so readLogLevel can parse
        // either writer's output.
        try {

            // write it
            m.setString(
                (configNode + ":comboBoxLogLevel.selection"),
                String.valueOf(level));
        } catch (Exception ex) {

            // error
            ex.printStackTrace();
        }
    }

    /**
     * Creates every child control afresh and places it; called from the constructor at design time
     * or once from initializeComponents, and every texts, listeners and border-title step in
     * initializeComponents depends on these fields.
     */
    private void buildLayout() {

        memoryPanel = new JPanel();
        labelMC_I18N = new JLabel();
        sliderMC_I18N = new JSlider();
        labelMCPercent_I18N = new JLabel();
        hangPanel = new JPanel();
        checkBoxEDTHang_I18N = new JCheckBox();
        textFieldEDTHang_I18N = new JTextField();
        labelEDTHang_I18N = new JLabel();
        fontSizePanel = new JPanel();
        labelFontSize_I18N = new JLabel();
        textFieldFontSize_I18N = new JTextField();
        labelFontsizePercent_I18N = new JLabel();
        listsPanel = new JPanel();
        radioButtonScrollTop_I18N = new JRadioButton();
        radioButtonScrollRestore_I18N = new JRadioButton();
        loggingPanel = new JPanel();
        labelLogLevel_I18N = new JLabel();
        comboBoxLogLevel_I18N = new JComboBox();
        labelNotice_I18N = new JLabel();

        // this
        setBorder(new EmptyBorder(5, 5, 5, 5));
        // In TableLayout, -1.0 is FILL and -2.0 is PREFERRED: a single column fills the width, and
        // after a zero-height first row the five group panels go into rows 1 to 5 at their
        // preferred height.
        setLayout(new TableLayout(
            new double[][] {{-1.0}, {0.0,
                -2.0, -2.0, -2.0, -2.0, -2.0, -2.0}}));
        ((TableLayout) getLayout()).setHGap(10);
        ((TableLayout) getLayout()).setVGap(5);

        // memoryPanel
        memoryPanel.setBorder(new TitledBorder(null, "Memory Management",
            TitledBorder.LEADING, TitledBorder.TOP));
        // Columns: a zero-width leading column, the label at preferred width, the slider fixed at
        // 286 pixels and the percent sign at preferred width.
        memoryPanel.setLayout(new TableLayout(new double[][] {{0.0,
            -2.0, 286.0, -2.0}, {-2.0}}));
        ((TableLayout) memoryPanel.getLayout()).setHGap(5);
        ((TableLayout) memoryPanel.getLayout()).setVGap(5);

        // labelMC_I18N
        labelMC_I18N.setText("Show controller at");
        memoryPanel.add(labelMC_I18N,
            new info.clearthought.layout.TableLayoutConstraints(1, 0, 1,
                0, TableLayoutConstraints.FULL,
                TableLayoutConstraints.TOP));

        // sliderMC_I18N
        sliderMC_I18N.setValue(75);
        // The value 75 is only the default until configureUnit restores it; with the slider's
        // standard 0 to 100 range, major ticks every 10 give labels 0, 10, ..., 100, with minor
        // ticks every 5.
        sliderMC_I18N.setPaintLabels(true);
        sliderMC_I18N.setPaintTicks(true);
        sliderMC_I18N
            .setToolTipText("100% deactivates controller (never shown), default is to show at 75% ");
        sliderMC_I18N.setMajorTickSpacing(10);
        sliderMC_I18N.setMinorTickSpacing(5);
        memoryPanel.add(sliderMC_I18N,
            new info.clearthought.layout.TableLayoutConstraints(2, 0, 2,
                0, TableLayoutConstraints.FULL,
                TableLayoutConstraints.FULL));

        // labelMCPercent_I18N
        labelMCPercent_I18N.setText("%");
        memoryPanel.add(labelMCPercent_I18N,
            new info.clearthought.layout.TableLayoutConstraints(3, 0, 3,
                0, TableLayoutConstraints.FULL,
                TableLayoutConstraints.TOP));

        add(memoryPanel, new info.clearthought.layout.TableLayoutConstraints(0,
            1, 0, 1, TableLayoutConstraints.FULL,
            TableLayoutConstraints.FULL));

        // hangPanel
        hangPanel.setBorder(new TitledBorder(null, "Hang Detection",
            TitledBorder.LEADING, TitledBorder.TOP));
        // Check box, timeout field and "seconds" label each take their preferred width in one row.
        hangPanel.setLayout(new TableLayout(new double[][] {{-2.0,
            -2.0, -2.0}, {-2.0}}));
        ((TableLayout) hangPanel.getLayout()).setHGap(5);
        ((TableLayout) hangPanel.getLayout()).setVGap(5);

        // checkBoxEDTHang_I18N
        checkBoxEDTHang_I18N.setText("Detect and unlock frozen GUI after");
        checkBoxEDTHang_I18N
            .setToolTipText("Automatically detect and interrupt a hanging application?");
        hangPanel.add(checkBoxEDTHang_I18N,
            new info.clearthought.layout.TableLayoutConstraints(0, 0, 0,
                0, TableLayoutConstraints.FULL,
                TableLayoutConstraints.FULL));

        // textFieldEDTHang_I18N
        textFieldEDTHang_I18N
            .setToolTipText("Time in seconds the event dispatch thread must have been blocked");
        // Four columns sets the field's preferred width, since its column is sized by preference.
        textFieldEDTHang_I18N.setColumns(4);
        hangPanel.add(textFieldEDTHang_I18N,
            new info.clearthought.layout.TableLayoutConstraints(1, 0, 1,
                0, TableLayoutConstraints.FULL,
                TableLayoutConstraints.FULL));

        // labelEDTHang_I18N
        labelEDTHang_I18N.setText("seconds");
        hangPanel.add(labelEDTHang_I18N,
            new info.clearthought.layout.TableLayoutConstraints(2, 0, 2,
                0, TableLayoutConstraints.FULL,
                TableLayoutConstraints.FULL));

        add(hangPanel, new info.clearthought.layout.TableLayoutConstraints(0,
            2, 0, 2, TableLayoutConstraints.FULL,
            TableLayoutConstraints.FULL));

        // fontSizePanel
        fontSizePanel.setBorder(new TitledBorder(null, "Font Size",
            TitledBorder.LEADING, TitledBorder.TOP));
        // Same three-column preferred layout as the hang panel: label, field, percent sign.
        fontSizePanel.setLayout(new TableLayout(new double[][] {{-2.0,
            -2.0, -2.0}, {-2.0}}));
        ((TableLayout) fontSizePanel.getLayout()).setHGap(5);
        ((TableLayout) fontSizePanel.getLayout()).setVGap(5);

        // labelFontSize_I18N
        labelFontSize_I18N.setText("Scale fonts");
        labelFontSize_I18N
            .setToolTipText("Scale fonts with a certain factor e.g. 200% for double font size (default: 100%)");
        fontSizePanel
            .add(labelFontSize_I18N,
                new info.clearthought.layout.TableLayoutConstraints(0,
                    0, 0, 0, TableLayoutConstraints.FULL,
                    TableLayoutConstraints.FULL));

        // textFieldFontSize_I18N
        textFieldFontSize_I18N
            .setToolTipText("Scale fonts with a certain factor e.g. 200% for double font size (default: 100%)");
        textFieldFontSize_I18N.setColumns(4);
        // "100" is the unscaled default shown before any stored value is restored.
        textFieldFontSize_I18N.setText("100");
        fontSizePanel
            .add(textFieldFontSize_I18N,
                new info.clearthought.layout.TableLayoutConstraints(1,
                    0, 1, 0, TableLayoutConstraints.FULL,
                    TableLayoutConstraints.FULL));

        // labelFontsizePercent_I18N
        labelFontsizePercent_I18N.setText("%");
        fontSizePanel
            .add(labelFontsizePercent_I18N,
                new info.clearthought.layout.TableLayoutConstraints(2,
                    0, 2, 0, TableLayoutConstraints.FULL,
                    TableLayoutConstraints.FULL));

        add(fontSizePanel, new info.clearthought.layout.TableLayoutConstraints(
            0, 3, 0, 3, TableLayoutConstraints.FULL,
            TableLayoutConstraints.FULL));

        // listsPanel
        listsPanel.setBorder(new TitledBorder(null, "Data Lists",
            TitledBorder.LEADING, TitledBorder.TOP));
        // One column at preferred width; the radio buttons go in rows 1 and 2 below a thin first
        // row.
        listsPanel.setLayout(new TableLayout(new double[][] {{-2.0},
            {1.0, -2.0, -2.0}}));
        ((TableLayout) listsPanel.getLayout()).setHGap(5);

        // radioButtonScrollTop_I18N
        radioButtonScrollTop_I18N.setText("Always scroll to top of list");
        radioButtonScrollTop_I18N
            .setToolTipText("If a list is being refreshed then always display the top entries afterwards");
        // LEFT keeps the radio button at its own width instead of stretching it across the cell.
        listsPanel
            .add(radioButtonScrollTop_I18N,
                new info.clearthought.layout.TableLayoutConstraints(0,
                    1, 0, 1, TableLayoutConstraints.LEFT,
                    TableLayoutConstraints.FULL));

        // radioButtonScrollRestore_I18N
        radioButtonScrollRestore_I18N
            .setText("Restore previous scroll position");
        radioButtonScrollRestore_I18N
            .setToolTipText("Automatically display the previous items if a list is being refreshed and the items still exist afterwards");
        // Restore is the default choice, so with no stored state the top button starts unselected.
        radioButtonScrollRestore_I18N.setSelected(true);
        listsPanel
            .add(radioButtonScrollRestore_I18N,
                new info.clearthought.layout.TableLayoutConstraints(0,
                    2, 0, 2, TableLayoutConstraints.LEFT,
                    TableLayoutConstraints.FULL));

        add(listsPanel, new info.clearthought.layout.TableLayoutConstraints(0,
            4, 0, 4, TableLayoutConstraints.FULL,
            TableLayoutConstraints.FULL));

        // loggingPanel
        loggingPanel.setBorder(new TitledBorder(null, "Logging",
            TitledBorder.LEADING, TitledBorder.TOP));
        // Columns: label, combo box, a 10-pixel spacer and the notice; two rows, so the notice can
        // be as tall as both.
        loggingPanel.setLayout(new TableLayout(new double[][] {{-2.0, -2.0,
            10.0, -2.0}, {-2.0, -2.0}}));
        ((TableLayout) loggingPanel.getLayout()).setHGap(5);
        ((TableLayout) loggingPanel.getLayout()).setVGap(5);

        // labelLogLevel_I18N
        labelLogLevel_I18N.setText("Log level");
        loggingPanel
            .add(labelLogLevel_I18N,
                new info.clearthought.layout.TableLayoutConstraints(0,
                    0, 0, 0, TableLayoutConstraints.FULL,
                    TableLayoutConstraints.FULL));

        // comboBoxLogLevel_I18N
        comboBoxLogLevel_I18N
            .setToolTipText("The log level determines which log messages are being written into the log file");
        loggingPanel
            .add(comboBoxLogLevel_I18N,
                new info.clearthought.layout.TableLayoutConstraints(1,
                    0, 1, 0, TableLayoutConstraints.FULL,
                    TableLayoutConstraints.FULL));

        // labelNotice_I18N
        labelNotice_I18N
            .setText("<html><b>Caution:</b> The finer log levels may produce a lot of messages!<br>\nThe levels FINE/FINER/FINEST/ALL should be handled with care.\n</html>");
        // The constraint spans rows 0 to 1 in column 3, letting the multi-line notice sit beside
        // the label and combo box, aligned to the top.
        loggingPanel
            .add(labelNotice_I18N,
                new info.clearthought.layout.TableLayoutConstraints(3,
                    0, 3, 1, TableLayoutConstraints.FULL,
                    TableLayoutConstraints.TOP));

        add(loggingPanel, new info.clearthought.layout.TableLayoutConstraints(
            0, 5, 0, 5, TableLayoutConstraints.FULL,
            TableLayoutConstraints.FULL));

        // button group
        ButtonGroup group = new ButtonGroup();
        // The group makes the two radio buttons mutually exclusive; it stays in use after the
        // method ends because the buttons' models keep a reference to it.
        group.add(radioButtonScrollTop_I18N);
        group.add(radioButtonScrollRestore_I18N);
    }

    private JPanel memoryPanel;

    private JLabel labelMC_I18N;

    /**
     * Its value is persisted under the base name "sliderMC".
     */
    private JSlider sliderMC_I18N;

    JLabel labelMCPercent_I18N;

    private JPanel hangPanel;

    private JCheckBox checkBoxEDTHang_I18N;

    /**
     * Validated as an integer by validateFields and persisted as text under "textFieldEDTHang".
     */
    private JTextField textFieldEDTHang_I18N;

    private JLabel labelEDTHang_I18N;

    private JPanel fontSizePanel;

    private JLabel labelFontSize_I18N;

    /**
     * Validated as an integer by validateFields and persisted as text under "textFieldFontSize".
     */
    private JTextField textFieldFontSize_I18N;

    private JLabel labelFontsizePercent_I18N;

    private JPanel listsPanel;

    private JRadioButton radioButtonScrollTop_I18N;

    /**
     * Its selected flag is the one readRestoreScroll returns; the top button always holds the
     * opposite.
     */
    private JRadioButton radioButtonScrollRestore_I18N;

    private JPanel loggingPanel;

    private JLabel labelLogLevel_I18N;

    /**
     * Filled with log levels in initializeComponents; its selection is stored under
     * "comboBoxLogLevel".
     */
    private JComboBox comboBoxLogLevel_I18N;

    private JLabel labelNotice_I18N;
}

package com.lf.commons.status;

import com.lf.commons.config.ConfigContext;
import com.lf.commons.config.UnitConfigUtil;
import com.lf.commons.config.ConfigurableUnit;
import com.lf.commons.core.Messages;
import com.lf.commons.io.EditorItem;
import com.lf.commons.data.DataMessage;
import com.lf.commons.service.SettingsCache;
import com.lf.commons.cron.CronManager;
import com.lf.commons.status.view.ApplicationPanel;
import com.lf.commons.cache.view.CacheViewPanel;
import com.lf.commons.cache.view.ConnectionsPanel;
import com.lf.commons.cache.view.EncodingsPanel;
import com.lf.commons.status.view.EntriesPanel;
import com.lf.commons.status.view.EnvironmentPanel;
import com.lf.commons.status.view.FontsPanel;
import com.lf.commons.status.view.LocalePanel;
import com.lf.commons.status.view.LoggingPanel;
import com.lf.commons.status.view.MemoryPanel;
import com.lf.commons.editor.properties.PropertiesPanel;
import com.lf.commons.status.view.SettingsCachePanel;
import com.lf.commons.status.view.SystemPanel;
import com.lf.commons.cache.view.TasksPanel;
import com.lf.commons.status.view.ThreadsPanel;
import com.lf.commons.ui.ProgressPanel;
import com.lf.commons.ui.SplitPanel;
import com.lf.commons.util.ArrayUtils;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Beans;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Level;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A dialog used for displaying status information. Instances of this dialog
 * consist of a multiple tab interface. Each tab represents a different area
 * of information.
 *
 */
public class StatusDialog extends JDialog implements ConfigurableUnit, ActionListener, ChangeListener
{
    /**
     * Tabs in insertion order; an index here matches the same index in tabbedPane, which
     * stateChanged and updateButtons rely on.
     */
    Vector tabs = new Vector(0);
    /**
     * Tabs refreshed since the dialog was last shown; cleared on each show so every tab reloads
     * once per showing.
     */
    private Vector loadedTabs = new Vector(0);
    /**
     * Index applied when the dialog is next shown, not immediately.
     */
    private int selectedTabIndex = 0;

    /**
     * The help id associated with the dialog.
     */
    String helpId = null;

    /** The tabbed pane on which status information is presented. */
    JTabbedPane tabbedPane;

    /** Panel containing the dialog's status bar. */
    SplitPanel statusPanel;

    /** The refresh button. */
    JButton buttonRefresh_I18N;

    /** The close button. */
    JButton buttonClose_I18N;

    /** The button to display help. */
    JButton helpButton;

    /**
     * Creates <code>StatusDialog</code> without specifying the dialog owner.
     */
    public StatusDialog()
    {
        // The cast picks the Dialog constructor, so this dialog has no owner and is not made modal
        // here.
        super((Dialog)null);

        buildLayout();

        // In a GUI builder only the layout is built; localization, listeners and the hotkey are
        // skipped.
        if(Beans.isDesignTime())
        {
            return;
        }

        init();
    }

    /**
     * Creates <code>StatusDialog</code> with the specified dialog owner.
     *
     * @param frame the dialog owner
     */
    public StatusDialog(Frame frame)
    {
        super(frame);

        // Modal only when an owner is given, though buildLayout then calls setModal(true) for
        // every constructor anyway.
        if(frame != null)
        {
            super.setModal(true);
        }

        buildLayout();

        if(Beans.isDesignTime())
        {
            return;
        }

        init();
    }

    /**
     * Creates <code>StatusDialog</code> with the specified dialog owner.
     *
     * @param d the dialog owner
     */
    public StatusDialog(Dialog d)
    {
        super(d);

        if(d != null)
        {
            super.setModal(true);
        }

        buildLayout();

        if(Beans.isDesignTime())
        {
            return;
        }

        init();
    }

    /**
     * Requires buildLayout to have run, since it wires listeners onto the buttons and status panel
     * it creates.
     */
    private void init()
    {
        Messages.localize(this, StatusDialog.class);

        super.setTitle(Messages.getString(StatusDialog.class, "TITLE"));

        // F5 clicks the Refresh button, so it follows the same path and is ignored when Refresh is
        // disabled.
        super.getRootPane().registerKeyboardAction(new RefreshHotkeyAction(this, "HotkeyF5"), KeyStroke.getKeyStroke("F5"), JComponent.WHEN_IN_FOCUSED_WINDOW);

        buttonRefresh_I18N.addActionListener(this);
        buttonClose_I18N.addActionListener(this);
        helpButton.addActionListener(this);

        helpId = Messages.getGlobalString("COMMONS_HELP_ID_STATUS_DIALOG");

        ProgressPanel progress = statusPanel.getProgressPanel();
        // Removes the progress details component from its parent so only the bar remains in the
        // status area.
        progress.getDetailsComponent().getParent().remove(progress.getDetailsComponent());
        progress.setMode(0);
    }

    /**
     * Adds the specified <code>StatusTab</code> to this dialog. The tab is
     * added after any other existing tabs. If you would like to initially
     * display a particular tab, you must invoke <code>selectTab(String)</code>.
     *
     * @param tab the tab to add
     * @see #selectTab(String)
     */
    public void addTab(StatusTab tab)
    {
        // Order matters: tabs and tabbedPane must grow together so their indices stay aligned.
        tabs.addElement(tab);
        tabbedPane.add(tab.getTitle(), tab.getComponent());
        tab.attach(this);
    }

    /**
     * Returns the <code>StatusTab</code> corresponding to the specified class.
     *
     * @param tabClass the class of the tab to return
     * @return The tab or <code>null</code>
     */
    public StatusTab findTab(Class tabClass)
    {
        for(Enumeration e = tabs.elements(); e.hasMoreElements(); )
        {
            StatusTab tab = (StatusTab)e.nextElement();

            // Matches by class name rather than class identity, so a tab from a class loaded by
            // another loader still matches.
            if(tab.getClass().getName().equals(tabClass.getName()))
            {
                return tab;
            }
        }

        return null;
    }

    public StatusTab findTabByName(String tabClass)
    {
        for(Enumeration e = tabs.elements(); e.hasMoreElements(); )
        {
            StatusTab tab = (StatusTab)e.nextElement();

            if(tab.getClass().getName().equals(tabClass))
            {
                return tab;
            }
        }

        return null;
    }

    /**
     * Selects the tab corresponding to the specified class name. The tab will
     * be displayed immediately if this dialog is visible. Otherwise, the tab
     * will be displayed when this dialog is made visible.
     *
     * @param tabClassName the fully qualified class name of the tab
     */
    public void selectTab(String tabClassName)
    {
        int selectedIndex = -1,
            size = tabs.size();

        for(int i = 0; i < size; ++i)
        {
            StatusTab tab = (StatusTab)tabs.elementAt(i);

            if(tab.getClass().getName().equals(tabClassName))
            {
                selectedIndex = i;
                break;
            }
        }

        // An unknown name throws instead of leaving the previous selection in place.
        if(selectedIndex == -1)
        {
            throw new IllegalArgumentException("Tab does not exist");
        }

        this.selectedTabIndex = selectedIndex;
    }

    /**
     * Selects the tab at the specified index. The tab will be displayed
     * immediately if this dialog is visible. Otherwise, the tab will be
     * displayed when this dialog is made visible.
     *
     * @param tabIndex the index of the tab
     */
    public void setSelectedTabIndex(int tabIndex)
    {
        // JTabbedPane throws IndexOutOfBoundsException for an out-of-range index before this null
        // check is reached.
        if(tabbedPane.getComponentAt(tabIndex) == null)
        {
            throw new IllegalArgumentException("Index does not exist");
        }

        this.selectedTabIndex = tabIndex;
    }

    /**
     * Makes this dialog visible. This method will block until the dialog is
     * displayed.
     */
    public void showDialog()
    {
        // invokeAndWait blocks a background caller until setVisible has run on the event thread.
        ShowDialogTask runner = new ShowDialogTask(this);

        if(!SwingUtilities.isEventDispatchThread())
        {
            try
            {
                SwingUtilities.invokeAndWait(runner);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            setVisible(true);
        }
    }

    @Override
    public void setVisible(boolean visible)
    {
        // Only a hidden-to-shown transition resets state; repeated setVisible(true) calls skip
        // this block.
        if(visible && !super.isVisible())
        {
            boolean isAttached = false;
            // Checks for the listener first so repeated showings do not register it more than
            // once.
            ChangeListener[] listeners = tabbedPane.getChangeListeners();

            for(int i = 0; i < listeners.length; ++i)
            {
                if(listeners[i] == this)
                {
                    isAttached = true;
                    break;
                }
            }

            // Cleared before the selection reset so the selected tab counts as unloaded and
            // refreshes again.
            loadedTabs.removeAllElements();

            if(!isAttached)
            {
                tabbedPane.addChangeListener(this);
            }

            // Selecting -1 first forces a change event even when selectedTabIndex is already
            // selected, so stateChanged loads that tab.
            tabbedPane.setSelectedIndex(-1);
            tabbedPane.setSelectedIndex(selectedTabIndex);

            statusPanel.getProgressPanel().start();
        }
        else if(!visible && super.isVisible())
        {
            ProgressPanel progress = statusPanel.getProgressPanel();
            progress.stop();
            // Only tabs loaded during this showing receive onHidden.
            for(Enumeration e = loadedTabs.elements(); e.hasMoreElements(); )
            {
                StatusTab tab = (StatusTab)e.nextElement();
                tab.onHidden();
            }
        }

        // The actual show or hide is deferred to a later event, after the tab state above is set
        // up.
        SwingUtilities.invokeLater(new VisibilityTask(this, visible));
    }

    /**
     * Changes the visibility through the dialog's inherited implementation.
     *
     * @param visible the new visibility
     */
    void setVisibleDirectly(boolean visible)
    {
        super.setVisible(visible);
    }

    /**
     * Updates the specified tab using a separate thread. The dialog will be
     * disabled and the progress bar will be activated until the operation is
     * complete.
     *
     * @param theTab the tab to refresh
     */
    void refreshTab(StatusTab theTab)
    {
        Messages.log(Level.CONFIG, "StatusDialog.updateThreaded(" + theTab.getTitle() + ')');

        // Remembers the Refresh state so the worker can restore it when finished.
        boolean enable = buttonRefresh_I18N.isEnabled();

        buttonRefresh_I18N.setEnabled(false);

        ProgressPanel progress = statusPanel.getProgressPanel();
        progress.showProgress();
        progress.getProgressBar().setIndeterminate(true);

        // The refresh runs off the event thread; RefreshWorker.done re-enables the button and
        // hides the progress bar.
        new RefreshWorker(this, 1, theTab, enable).start();
    }

    /**
     * Returns the <code>ProgressPanel</code> associated with this dialog.
     *
     * @return the progress panel
     */
    public ProgressPanel getProgress()
    {
        return statusPanel.getProgressPanel();
    }

    public void setBusy(boolean b)
    {
        // Disables controls whatever b is; updateButtons turns them back on. Only b=true shows the
        // progress bar.
        buttonRefresh_I18N.setEnabled(false);
        buttonClose_I18N.setEnabled(false);
        tabbedPane.setEnabled(false);

        if(b)
        {
            ProgressPanel progress = statusPanel.getProgressPanel();
            progress.getProgressBar().setIndeterminate(true);
            progress.showProgress();
        }
    }

    /**
     * Restores the controls disabled by setBusy, using the selected tab's refresh setting, and
     * hides an indeterminate progress bar. With no selection nothing changes.
     */
    public void updateButtons()
    {
        final int idx = tabbedPane.getSelectedIndex();

        if(idx == -1)
        {
            return;
        }

        StatusTab tab = (StatusTab)tabs.elementAt(idx);

        buttonRefresh_I18N.setEnabled(tab.isRefreshEnabled());
        buttonClose_I18N.setEnabled(true);
        tabbedPane.setEnabled(true);

        ProgressPanel progress = statusPanel.getProgressPanel();
        if(progress.getProgressBar().isIndeterminate())
        {
            progress.getProgressBar().setIndeterminate(false);
            progress.hideProgress();
        }
    }

    /**
     * Sets the <code>KeyStroke</code> used to close the dialog.
     *
     * @param keyCode a key code defined in <code>java.awt.event.KeyEvent</code>.
     */
    public void setCloseKey(int keyCode)
    {
        final KeyStroke ks = KeyStroke.getKeyStroke(keyCode, 0);

        // Routes the key to actionPerformed with the root pane as source, which closes the dialog.
        super.getRootPane().registerKeyboardAction(this, ks, JComponent.WHEN_IN_FOCUSED_WINDOW);

        // The window close button takes the same path as the key, so hiding runs through the
        // overridden setVisible.
        super.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        super.addWindowListener(new DialogCloseListener(this));
    }

    @Override
    public void configureUnit(String key, DataMessage config)
    {
        UnitConfigUtil.configure(key, config, this, "this");
    }

    @Override
    public void unitRegistered(ConfigContext context, String notifyKey) { }

    @Override
    public void storeUnit(String key, DataMessage data)
    {
        UnitConfigUtil.store(key, data, this, "this");
    }

    @Override
    public void unitUnregistered(ConfigContext context, String notifyKey) { }

    // Statics

    /**
     * Creates tabs based on the specified parameters.
     *
     * @param props the application properties
     * @param cronManager the task manager
     * @param cache the settings cache
     * @param parser the first argument for the entries tab
     * @param entryNames the entry names for the entries tab
     * @param imageName the first string for the application tab
     * @param imageDescription the second string for the application tab
     * @param imageData the first icon for the application tab
     * @param appIconData the second icon for the application tab
     * @param description the description for the application tab
     * @param usePostgres whether the connections tab is added
     * @return An array of <code>EditorItem</code> instances.
     */
    public static EditorItem[] createTabs(Properties props, CronManager cronManager, SettingsCache cache,
                                          String parser, String[] entryNames,
                                          String imageName, String imageDescription,
                                          ImageIcon imageData, ImageIcon appIconData,
                                          String description,
                                          boolean usePostgres)
    {
        // Items are appended in the order of the tab calls; the connections items come last and
        // only when usePostgres is true.
        EditorItem[] items = new EditorItem[0];
        items = (EditorItem[])ArrayUtils.concat(items, ApplicationPanel.createUnitData(imageName, imageDescription, imageData, appIconData, description));
        items = (EditorItem[])ArrayUtils.concat(items, PropertiesPanel.createUnitData(props));
        items = (EditorItem[])ArrayUtils.concat(items, EntriesPanel.createUnitData(parser, entryNames));
        items = (EditorItem[])ArrayUtils.concat(items, TasksPanel.createUnitData(cronManager));
        items = (EditorItem[])ArrayUtils.concat(items, EncodingsPanel.createUnitData());
        items = (EditorItem[])ArrayUtils.concat(items, CacheViewPanel.createSnapshot());
        items = (EditorItem[])ArrayUtils.concat(items, SystemPanel.createUnitData());
        items = (EditorItem[])ArrayUtils.concat(items, MemoryPanel.createUnitData());
        items = (EditorItem[])ArrayUtils.concat(items, ThreadsPanel.createUnitData());
        items = (EditorItem[])ArrayUtils.concat(items, EnvironmentPanel.createUnitData());
        items = (EditorItem[])ArrayUtils.concat(items, SettingsCachePanel.createUnitData(cache));
        items = (EditorItem[])ArrayUtils.concat(items, LoggingPanel.createUnitData());
        items = (EditorItem[])ArrayUtils.concat(items, FontsPanel.createUnitData());
        if(usePostgres)
        {
            items = (EditorItem[])ArrayUtils.concat(items, ConnectionsPanel.createUnitData());
        }

        return items;
    }

    /**
     * The argument is compared with each panel's default-locale TITLE, not a class name; an
     * unknown title returns null.
     */
    public static StatusTab createTab(String tabClass)
    {
        if(tabClass.equals(Messages.getDefaultString(ApplicationPanel.class, "TITLE")))
        {
            return new ApplicationPanel();
        }
        else if(tabClass.equals(Messages.getDefaultString(PropertiesPanel.class, "TITLE")))
        {
            return new PropertiesPanel();
        }
        else if(tabClass.equals(Messages.getDefaultString(EntriesPanel.class, "TITLE")))
        {
            return new EntriesPanel();
        }
        else if(tabClass.equals(Messages.getDefaultString(TasksPanel.class, "TITLE")))
        {
            return new TasksPanel();
        }
        else if(tabClass.equals(Messages.getDefaultString(EncodingsPanel.class, "TITLE")))
        {
            return new EncodingsPanel();
        }
        else if(tabClass.equals(Messages.getDefaultString(CacheViewPanel.class, "TITLE")))
        {
            return new CacheViewPanel();
        }
        else if(tabClass.equals(Messages.getDefaultString(SystemPanel.class, "TITLE")))
        {
            return new SystemPanel();
        }
        else if(tabClass.equals(Messages.getDefaultString(MemoryPanel.class, "TITLE")))
        {
            return new MemoryPanel();
        }
        else if(tabClass.equals(Messages.getDefaultString(ThreadsPanel.class, "TITLE")))
        {
            return new ThreadsPanel();
        }
        else if(tabClass.equals(Messages.getDefaultString(EnvironmentPanel.class, "TITLE")))
        {
            return new EnvironmentPanel();
        }
        else if(tabClass.equals(Messages.getDefaultString(SettingsCachePanel.class, "TITLE")))
        {
            return new SettingsCachePanel();
        }
        else if(tabClass.equals(Messages.getDefaultString(LoggingPanel.class, "TITLE")))
        {
            return new LoggingPanel();
        }
        else if(tabClass.equals(Messages.getDefaultString(FontsPanel.class, "TITLE")))
        {
            return new FontsPanel();
        }
        else if(tabClass.equals(Messages.getDefaultString(LocalePanel.class, "TITLE")))
        {
            return new LocalePanel();
        }
        else if(tabClass.equals(Messages.getDefaultString(ConnectionsPanel.class, "TITLE")))
        {
            return new ConnectionsPanel();
        }

        return null;
    }

    public void setHelpId(String helpId)
    {
        this.helpId = helpId;
        // The help button is enabled only while a help id is set.
        helpButton.setEnabled(this.helpId != null);
    }

    public JButton getCloseButton()
    {
        return buttonClose_I18N;
    }

    public SplitPanel getStatusPanel()
    {
        return statusPanel;
    }

    /**
     * Builds the components and layout of this dialog.
     */
    private void buildLayout()
    {
        JPanel mainPanel = new JPanel();
        tabbedPane = new JTabbedPane();
        JPanel statusPanelWrapper = new JPanel();
        statusPanel = new SplitPanel();
        JPanel buttonPanelWrapper = new JPanel();
        JPanel buttonPanel = new JPanel();
        buttonRefresh_I18N = new JButton();
        buttonClose_I18N = new JButton();
        JToolBar toolBar = new JToolBar();
        helpButton = new JButton();

        setTitle("Status Dialog");
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        setModal(true);
        // APPLICATION_EXCLUDE lets this dialog stay usable while other modal dialogs of the
        // application are open.
        setModalExclusionType(java.awt.Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());

        mainPanel.setBorder(new EmptyBorder(new Insets(5, 5, 5, 5)));
        mainPanel.setLayout(new BorderLayout());

        mainPanel.add(tabbedPane, BorderLayout.CENTER);

        statusPanelWrapper.setBorder(new EmptyBorder(new Insets(5, 0, 0, 0)));
        // Column 0 fills with the status panel; column 1 keeps the buttons at their preferred
        // width.
        statusPanelWrapper.setLayout(new TableLayout(new double[][]{{TableLayout.FILL, TableLayout.PREFERRED}, {TableLayout.FILL}}));
        ((TableLayout)statusPanelWrapper.getLayout()).setHGap(20);
        statusPanel.setBorderVisible(false);
        statusPanel.setDividerVisible(false);
        statusPanel.setMode(0);
        statusPanelWrapper.add(statusPanel, new TableLayoutConstraints(0, 0, 0, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.CENTER));

        buttonPanelWrapper.setLayout(new FlowLayout());

        buttonPanel.setLayout(new TableLayout(new double[][]{{TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED}, {TableLayout.PREFERRED}}));
        ((TableLayout)buttonPanel.getLayout()).setHGap(5);
        buttonRefresh_I18N.setText("Refresh");
        buttonPanel.add(buttonRefresh_I18N, new TableLayoutConstraints(0, 0, 0, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.CENTER));

        buttonClose_I18N.setText("Close");
        buttonPanel.add(buttonClose_I18N, new TableLayoutConstraints(1, 0, 1, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.CENTER));

        toolBar.setFloatable(false);
        // getResource returns null if the icon is missing from the classpath, and the ImageIcon
        // constructor then throws.
        helpButton.setIcon(new ImageIcon(getClass().getResource("/com/lf/commons/resource/help2_16.png")));
        helpButton.setEnabled(false);
        toolBar.add(helpButton);

        buttonPanel.add(toolBar, new TableLayoutConstraints(2, 0, 2, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.CENTER));

        buttonPanelWrapper.add(buttonPanel);

        statusPanelWrapper.add(buttonPanelWrapper, new TableLayoutConstraints(1, 0, 1, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

        mainPanel.add(statusPanelWrapper, BorderLayout.SOUTH);

        contentPane.add(mainPanel, BorderLayout.CENTER);

        setSize(555, 455);
    }

    /**
     * Event handler for the Refresh and Close buttons.
     * @param e the associated event
     */
    @Override
    public void actionPerformed(ActionEvent e)
    {
        // Deferred so that handling runs after the current event, including key and window-close
        // events.
        SwingUtilities.invokeLater(new DialogActionTask(this, e));
    }

    /**
     * Updates the enabled state of the buttons as well as any other needed components
     * when a tab's state changes.
     *
     * @param e the associated event
     */
    @Override
    public void stateChanged(ChangeEvent e)
    {
        if(e.getSource() == tabbedPane)
        {
            final int idx = tabbedPane.getSelectedIndex();

            // Selection is -1 during the reset in setVisible and while no tabs exist.
            if(idx == -1)
            {
                return;
            }

            final StatusTab tab = (StatusTab)tabs.elementAt(idx);

            buttonRefresh_I18N.setEnabled(tab.isRefreshEnabled());

            // Each tab loads only on its first selection per showing; later selections just update
            // the Refresh button.
            if(loadedTabs.contains(tab))
            {
                return;
            }

            loadedTabs.addElement(tab);
            refreshTab(tab);
        }
    }
}

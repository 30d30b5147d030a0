/*
 * Project-settings panel that lists the resource bundles registered for the current application
 * and lets the user add bundles, remove them and toggle each bundle's override flag. Each time the
 * panel is entered, the table is rebuilt from the factory's bundle info. A hidden status column
 * marks each row as queried (Q), updated (U) or added (A). Add and remove change only the table
 * and a list of removed bundle ids. Nothing is stored until apply, which removes the listed
 * bundles, adds or updates rows according to their status, ensures the app override bundle exists
 * and flushes.
 */
package oracle.jdeveloper.resourcebundle.customization;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import oracle.ide.Ide;
import oracle.ide.controls.DefaultListTableModel;
import oracle.ide.controls.JWrappedLabel;
import oracle.ide.dialogs.DialogUtil;
import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.ide.model.panels.ProjectSettingsTraversablePanel;
import oracle.ide.net.DefaultURLFilter;
import oracle.ide.net.URLChooser;
import oracle.ide.panels.ApplyEvent;
import oracle.ide.panels.ApplyListener;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.resourcebundle.ResourceBundleUtils;
import oracle.ide.resourcebundle.res.ResourceBundleUIArb;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.controls.nicetable.NiceTable;
import oracle.javatools.controls.nicetable.NiceTableModel;
import oracle.javatools.resourcebundle.AppBundleInfo;
import oracle.javatools.resourcebundle.AppBundleInfoFactory;
import oracle.javatools.resourcebundle.BundleRegistrationInfo;
import oracle.javatools.resourcebundle.ResourceBundleManager;
import oracle.javatools.resourcebundle.ResourceBundleType;
import oracle.jdeveloper.resourcebundle.customization.res.Bundle;

public final class BundleOverridePanel
  extends ProjectSettingsTraversablePanel
  implements ApplyListener
{
  private JButton _addBtn = new JButton();
  private JButton _removeBtn = new JButton();
  private NiceTable _bundleTable;
  private DefaultListTableModel _tableModel;
  /**
   * Ids of bundles removed from the table since the last entry; apply processes these before any
   * row of the table.
   */
  private List<String> _removeList = new ArrayList<String>();
  private Workspace _workspace;
  private AppBundleInfo _appBundleInfo;
  
  private static final String BUNDLE_OVERRIDE_KEY = "BundleOverride_Key";
  /**
   * Column indexes into each row list of three cells: bundle id (String), override flag (Boolean)
   * and status (one of ADD, UPDATE, QUERY).
   */
  private static final int BUNDLE_COLUMN = 0;
  private static final int OVERRIDE_COLUMN = 1;
  private static final int ROW_STATUS_COLUMN = 2;
  /**
   * Row status codes. Only rows marked ADD or UPDATE are sent to the bundle info on apply; QUERY
   * rows are left untouched.
   */
  private static final String ADD = "A";
  private static final String UPDATE = "U";
  private static final String QUERY = "Q";
  private static final String [] PROPERTY_KEYS = {BUNDLE_OVERRIDE_KEY};
    
  public BundleOverridePanel()
  {
    JLabel bundleTableLabel = new JLabel();
    ResourceUtils.resLabel(bundleTableLabel, _bundleTable,
                           Bundle.get(Bundle.BUNDLE_TABLE_LABEL));
    ResourceUtils.resButton(_addBtn, Bundle.get(Bundle.ADD_BUTTON));
    ResourceUtils.resButton(_removeBtn, Bundle.get(Bundle.REMOVE_BUTTON));
    
    _addBtn.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e)
        {
          addActionPerformed();
        }
      });

    _removeBtn.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e)
        {
          removeActionPerformed();
        }
      });
    
    _bundleTable = new NiceTable();
    _bundleTable.setSorted(false);
    _bundleTable.setColumnSelectorAvailable(false);
    bundleTableLabel.setLabelFor(_bundleTable);

    JScrollPane scrollPane = new JScrollPane(_bundleTable);
    
    // descriptive text label
    JWrappedLabel lblPrompt =
      new JWrappedLabel(Bundle.get(Bundle.OVERRIDE_PANEL_DESCRIPTIVE_TEXT));
    
    // Every row spans both grid columns. The prompt sits at gridy 0, the table label at 1, the
    // scroll pane at 2 to 5 (gridheight 4), the buttons at 6 and an empty filler label at 7.
    GridBagConstraints gbc =
    new GridBagConstraints( 0, 0, 2, 1, 1.0, 0.0, GridBagConstraints.WEST,
                            GridBagConstraints.HORIZONTAL, new Insets(5, 0, 10, 5), 0, 0);
    setLayout(new GridBagLayout());
    add(lblPrompt, gbc);
    
    // The label for the table
    gbc.gridy++;
    gbc.insets = new Insets(5, 5, 0, 5);
    add(bundleTableLabel, gbc);
    
    //scroll pane containing the table
    gbc.gridy++;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.insets = new Insets(0, 5, 5, 5);
    gbc.gridheight = 4;
    // Only the scroll pane takes extra vertical space, so the table grows with the panel while the
    // other rows keep their preferred height.
    gbc.weighty = 1.0;
    add(scrollPane, gbc);

    // Buttons panel
    JPanel buttonPanel = new JPanel();
    buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
    buttonPanel.add(_addBtn);
    buttonPanel.add(_removeBtn);

    gbc.gridy = 6;
    gbc.fill = GridBagConstraints.NONE;
    gbc.anchor = GridBagConstraints.EAST;
    gbc.weighty = 0.0;
    gbc.insets = new Insets(0, 5, 5, 0);

    add(buttonPanel, gbc);

    // Last line
    gbc.gridy++;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.insets = new Insets(0, 0, 0, 0);

    add(new JLabel(""), gbc);

    _bundleTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
        public void valueChanged(ListSelectionEvent e) {
          // The remove button is disabled while a selection is still adjusting and re-enabled once
          // it settles on at least one row.
          if (!e.getValueIsAdjusting() && _bundleTable.getSelectedRows().length > 0)
          {
            _removeBtn.setEnabled(true);
          }
          else 
          {
            _removeBtn.setEnabled(false);                
          }            
      }
    });

  }

  public void onProjectPanelEntry(TraversableContext tc)
  {
    this.setHelpID("f1_apppropsbundleoverride_html");

    // "Application" is the same key that getDataKey returns.
    _workspace = (Workspace) tc.find("Application");
  
    // The model is rebuilt from the stored registration on every entry, so table edits and
    // removals not yet applied are lost. If no factory exists or creation fails, _tableModel keeps
    // its previous value.
    createTableModel();
    _removeList.clear();
  
    _bundleTable.setModel(_tableModel);
    // The status column stays in the model for apply to read but is hidden from the user.
    _bundleTable.setHiddenColumns(new int[] { ROW_STATUS_COLUMN });
  
    //set the column widths 
    TableColumnModel columnModel = _bundleTable.getColumnModel();
      
    JTableHeader header = _bundleTable.getTableHeader();
    header.setReorderingAllowed(false);

    // overriden column 
    TableColumn overrideColumn = columnModel.getColumn(OVERRIDE_COLUMN);
    // Giving the column the header's default renderer lets sizeWidthToFit size it to the width of
    // its header.
    overrideColumn.setHeaderRenderer(header.getDefaultRenderer());
    overrideColumn.sizeWidthToFit();

    
    // disable the remove button / Select at least one item
    _addBtn.setEnabled(true);
    // The freshly set model has no selection, so remove starts disabled until the selection
    // listener enables it.
    _removeBtn.setEnabled(false);  
  }
    
  /**
   * Nothing happens here.
   */
  public void onExit(TraversableContext tc) throws TraversalException
  {
  }

  /**
   * Get the project data key
   **/
  public String getDataKey()
  {
    return "Application";
  }

  public String[] getPropertyKeys()
  {
    return PROPERTY_KEYS;
  }

  /**
   * Builds the table from the bundle list of a new info object for the workspace. That object is
   * also kept in _appBundleInfo, but apply creates its own from the factory. An exception is
   * printed and the previous model stays in place.
   */
  private void createTableModel()
  {
    AppBundleInfoFactory factory = ResourceBundleManager.getAppBundleInfoFactory();
    
    if ( factory != null )
    {
      try {
        _appBundleInfo = factory.createAppBundleInfo(_workspace);
        
        List<BundleRegistrationInfo> bundleList = _appBundleInfo.getBundleList();

        _tableModel = new BundleTableModel(bundleList); 
      }
      catch (Exception ex)
      {
        ex.printStackTrace();
      }
      
    }
  }
  
  /**
   * action handler for remove button
   */
  private void removeActionPerformed()
  {
    int[] deleteRows = _bundleTable.getSelectedRows();
    
    if (deleteRows != null && deleteRows.length > 0)
    {
      // remove from the last row so earlier indices stay valid
      for (int i = deleteRows.length - 1; i >= 0; i--)
      {
        // Each removed row, including one added in this session and not yet applied, adds its id
        // to the remove list once, even if the same id appears in more than one row.
        String bundle = (String) _tableModel.getValueAt(deleteRows[i], BUNDLE_COLUMN);
        
        if (!_removeList.contains(bundle))
          _removeList.add(bundle);
        
        _tableModel.removeRow(deleteRows[i]);
      }
    }
    
    
  }
  
  /**
   * Offers one URL filter per registered bundle type. Because setURLFilter runs on every pass, the
   * last type in the list is the filter shown first. Only a chooser result of 0 adds rows.
   */
  private void addActionPerformed()
  {
    URLChooser urlChooser = DialogUtil.newURLChooser();

    // add our resource bundles as filters
    ResourceBundleManager bMgr = ResourceBundleManager.getResourceBundleManager();
    List<ResourceBundleType> bundleTypes = bMgr.getResourceBundleTypes();

    urlChooser.clearChooseableURLFilters();
    
    for (ResourceBundleType bundleType : bundleTypes )
    {
      DefaultURLFilter filter = new DefaultURLFilter(bundleType.getDisplayName(), bundleType.getExtension());
      urlChooser.addChooseableURLFilter(filter);
      urlChooser.setURLFilter(filter);     
    }
    
    int chooserInt = urlChooser.showOpenDialog(_addBtn, ResourceBundleUIArb.getString(50));

    if (chooserInt == 0)
    {
      URL[] selectedURLs = urlChooser.getSelectedURLs();
      
      if (selectedURLs != null && selectedURLs.length > 0)
      {
        for (URL url : selectedURLs)
        {
          String derivedBundleId = deriveBundleId(url);
          
          // A null id (no project could derive one and the user cancelled the input dialog) adds
          // no row for that URL.
          if (derivedBundleId != null)
          {
            // New rows start with the override flag off and status ADD, so later edits to the flag
            // keep the status ADD.
            List rowList = new ArrayList(3);
            rowList.add(derivedBundleId);
            rowList.add(Boolean.FALSE);
            rowList.add(ADD); 
 
            _tableModel.addRow(rowList);
          }
        }
      }
    }
  }

  /**
   * Tries the active project first, then the other projects of the workspace in order, and stops
   * at the first non-null id. When every project returns null, the user is asked to type an id,
   * and the dialog's result is returned as is.
   */
  private String deriveBundleId(URL bundleURL)
  {
    List<Project> projectList = getProjectsForWorkspace(_workspace);
    Project activeProject = Ide.getActiveProject();
    String bundleId = null;
    
    if ( activeProject != null && projectList.size() > 0 )
    {
      // find the active project, try it first
      if ( projectList.remove(activeProject))
        bundleId = ResourceBundleUtils.deriveBundleId(activeProject, bundleURL);  
    }

    // if no match yet, try the rest of the projects
    if ( bundleId == null && projectList.size() > 0 ) 
    {
      for (int i=0;
           i < projectList.size() && bundleId == null; 
           i++) 
      {
        bundleId = ResourceBundleUtils.deriveBundleId(projectList.get(i), bundleURL);   
      
        if ( bundleId != null )
          break;
      }
    }

    // If we couldn't derive anything, give up and prompt the user to provide 
    // us with a bundleId
    if ( bundleId == null ) {
      MessageFormat msgFormat = new MessageFormat(Bundle.get(Bundle.DERIVE_BUNDLEID_ERROR_MESSAGE));
      Object[] args = new Object[] { bundleURL.toString() };
      
      bundleId = JOptionPane.showInputDialog(this,
                                             msgFormat.format(args), 
                                             Bundle.get(Bundle.DERIVE_BUNDLEID_ERROR_TITLE),
                                             JOptionPane.ERROR_MESSAGE);
    }

    return bundleId;
  }

  /**
   * Keeps only the workspace children that are Project instances and skips any other kind of
   * child.
   */
  private static List<Project> getProjectsForWorkspace(Workspace workspace)
  {
    List<Project> projectList = new ArrayList<Project>();
    
    Iterator workspaceIterator = workspace.getChildren();
    
    while ( workspaceIterator.hasNext())
    {
      Object child = workspaceIterator.next();
      
      if ( child instanceof Project)
      {
        projectList.add((Project)child); 
      }
    }
    return projectList;
  }
  
  /**
   * Works on a new info object rather than the one the table was built from. Removes are done
   * before adds, so a bundle that is removed and then added again in one session ends up
   * registered. Any exception is printed and stops the remaining steps, including the flush.
   */
  public void apply(ApplyEvent e)
  {
    boolean changesApplied = false;
    
    // first update the AppBundleInfo object
    AppBundleInfoFactory factory = ResourceBundleManager.getAppBundleInfoFactory();
    
    if ( factory != null )
    {
      try {
        AppBundleInfo appBundleInfo = factory.createAppBundleInfo(_workspace);
              
        //Process removes first
        if (_removeList.size() > 0)
        {
          for ( String bundle : _removeList )
          {
            appBundleInfo.removeBundle(bundle);
            changesApplied = true;
          }
        }
        
        //process adds/updates
        int numRows = _tableModel.getRowCount();
        
        for ( int i = 0; i < numRows; i++ )
        {
          // For example, a row loaded as Q with its flag then unticked becomes U and is sent as
          // updateBundle(id, false). A row still at Q is skipped.
          String status = (String) _tableModel.getValueAt(i, ROW_STATUS_COLUMN);
          String bundleId = (String) _tableModel.getValueAt(i, BUNDLE_COLUMN);
          Boolean override = (Boolean) _tableModel.getValueAt(i, OVERRIDE_COLUMN);
          
          if (status.equals(ADD)) {
            //process as an add 
            appBundleInfo.addBundle(bundleId, override);
          }
          else if (status.equals(UPDATE)) 
          {
            //process as an update 
            appBundleInfo.updateBundle(bundleId, override);
          }
        }
        
        // always create app override bundle
        appBundleInfo.getOrCreateAppOverrideBundle();
        // This is set on every path that reaches it, so flush runs whenever the earlier steps did
        // not throw.
        changesApplied = true;
        
        if (changesApplied)
          appBundleInfo.flush();
      }
      catch (Exception ex)
      {
        ex.printStackTrace();
      }
      
    }
  }

  public void cancel(ApplyEvent e)
  {
  }
  
  /**
   * Table model whose rows come from the registered bundles. It tracks in the status column
   * whether each row is new or has been edited.
   */
  private final static class BundleTableModel
    extends DefaultListTableModel
    implements NiceTableModel
  {
    public BundleTableModel(List<BundleRegistrationInfo> bundleList)
    {
      // set column names
      super.addColumn(Bundle.get(Bundle.BUNDLE_COLUMN_LABEL)); // BundleId
      // The column order here must match BUNDLE_COLUMN, OVERRIDE_COLUMN and ROW_STATUS_COLUMN.
      super.addColumn(Bundle.get(Bundle.OVERRIDE_COLUMN_LABEL)); // Override
      super.addColumn("status");   // row status - add/update/query
      
      if (bundleList != null && bundleList.size() > 0)
      {
        for (BundleRegistrationInfo regInfo : bundleList)
        {
          List rowList = new ArrayList(3);
          rowList.add(regInfo.getBundleId()); // BundleId
          rowList.add(regInfo.isOverridden()); // Override
          rowList.add(QUERY); // row status
          
          super.addRow(rowList);
        }
      }
    }

    public Class getColumnClass(int columnIndex)
    {
      // Reporting Boolean for the override column lets the table show it as a check box.
      if (columnIndex == OVERRIDE_COLUMN)
        return Boolean.class;
      else
        return String.class;
    }

    public boolean isCellEditable(int row, int column)
    {
      //only the override column is editable
      if (column == OVERRIDE_COLUMN )
      {
        return true;
      }
      else
      {
        return false;
      }
    }

    /**
     * After storing the value, the status moves from Q (or U) to U, while an A row stays A.
     * Calling super.setValueAt for the status cell avoids re-entering this override.
     */
    public void setValueAt(Object aValue, int row, int column)
    {
      super.setValueAt(aValue, row, column);

      String currentStatus =  (String) super.getValueAt(row, ROW_STATUS_COLUMN);
      
      // update the status to Update, unless the row is marked as Add
      if (! currentStatus.equals(ADD))
        super.setValueAt(UPDATE, row, ROW_STATUS_COLUMN);
    }

    public int getColumnAlignment(int column)
    {
      if (column == OVERRIDE_COLUMN)
        return SwingConstants.CENTER;
      else
        return SwingConstants.LEFT;
    }

    public Comparator getColumnSortComparator(int column)
    {
      //use default comparator
      return null;
    }
    
  }
}

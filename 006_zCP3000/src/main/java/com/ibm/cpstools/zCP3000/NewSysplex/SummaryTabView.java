/*
 * Shows a display-only summary of a planned sysplex in three tables: member systems, selected
 * coupling facilities and CF links. Each table views a model held in SummaryTabData, and the first
 * model column of each holds the row's SYS, CF or CFConnection object and is hidden from view. The
 * check methods read utilization values from the visible tables, compare them with the objects'
 * SDP limits, and isHptsidValid and isSysUtilOK write a red message when they fail. setHptsid must
 * run before isHptsidValid, or the name is null and the check fails.
 */
package com.ibm.cpstools.zCP3000.NewSysplex;

import com.ibm.cpstools.utils.GroupableAttributes;
import com.ibm.cpstools.utils.GroupableTableHeader;
import com.ibm.cpstools.utils.ObsColumnGroup;
import com.ibm.cpstools.zCP3000.CFPanel.Link.CFConnection;
import com.ibm.cpstools.zCP3000.CFPanel.Link.Link_Utilities;
import com.ibm.cpstools.zCP3000.data.CF;
import com.ibm.cpstools.zCP3000.data.EDF;
import com.ibm.cpstools.zCP3000.data.HEAD;
import com.ibm.cpstools.zCP3000.data.SYS;
import com.ibm.cpstools.zCP3000.utils.CConst;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.text.MessageFormat;
import java.util.HashSet;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumnModel;

public class SummaryTabView extends NewSysplexTab
{
    /**
     * Owns the three table models; removeCF edits them directly and the tables show the change.
     */
    SummaryTabData data4;
    JTable sysplexMemberTable;
    JTable selectedCfTable;
    JTable cfLinksTable;
    JButton applyB;
    
    /**
     * Sysplex name stored by setHptsid and checked only by isHptsidValid.
     */
    String hptsid;

    public SummaryTabView(CConst aCc, ResourceBundle aLabels, SummaryTabData aData)
    {
        cc=aCc;
        head = HEAD.createHEAD(cc.getModel());
        labels=aLabels;
        data4=aData;
        // Runs after cc, head and labels are set, because building the tables reads labels and the
        // layout uses the inherited insets.
        initialize();
    }

    private void initialize()
    {
        IntRenderer intRenderer = new IntRenderer();
        DefaultTableCellRenderer centerIt = new DefaultTableCellRenderer();
        centerIt.setHorizontalAlignment(JLabel.CENTER);

        setLayout(new GridBagLayout());
        setPreferredSize(new Dimension(10,10));
        
        TableColumnModel tcm;
        JLabel label=null;
        JPanel pane = new JPanel();
        pane.setLayout(new BoxLayout(pane, BoxLayout.Y_AXIS));
        pane.add(label=new JLabel(labels.getString("MemberSystems")));
        label.setToolTipText(labels.getString("ToolTipTab4MemberTable"));
        sysplexMemberTable=new JTable(data4.sysplexMemberModel);
        sysplexMemberTable.setToolTipText(labels.getString("ToolTipTab4MemberTable"));

        sysplexMemberTable.getColumn("#W").setHeaderValue(labels.getString("nWklds"));
        sysplexMemberTable.getColumn("#XW").setHeaderValue(labels.getString("SysplexWklds"));
        
        // remove the % characters from the column header text
        String before = labels.getString("Before").replaceAll("%", "");
        String after = labels.getString("After").replaceAll("%", "");
        // getColumn matches the header text when a column has no identifier of its own, so once a
        // header is renamed, later lookups of this column must use the new text, as the group
        // lookups below do.
        sysplexMemberTable.getColumn("Before").setHeaderValue(before);
        sysplexMemberTable.getColumn("After").setHeaderValue(after);
        sysplexMemberTable.getColumn("Overhead").setHeaderValue(labels.getString("Cost"));
        
        GroupableTableHeader gth = new GroupableTableHeader(sysplexMemberTable.getColumnModel(),
                new GroupableAttributes());
        sysplexMemberTable.setTableHeader(gth);

        // create the Utilization (Before, After, Cost) column group
        ObsColumnGroup cg = new ObsColumnGroup(labels.getString("Utilization"),
                Color.lightGray);
        cg.add(sysplexMemberTable.getColumn(before));
        cg.add(sysplexMemberTable.getColumn(after));
        cg.add(sysplexMemberTable.getColumn(labels.getString("Cost")));
        // add column groups to the table
        gth.addColumnGroup(cg);

        tcm=sysplexMemberTable.getColumnModel();
        // Hides model column 0 (the SYS object) from view only; the model keeps it, and from here
        // the view indices shift, so view 0 is model column 1.
        sysplexMemberTable.removeColumn(tcm.getColumn(0));
        tcm.getColumn(0).setCellRenderer(centerIt);
        tcm.getColumn(1).setCellRenderer(centerIt);
        tcm.getColumn(2).setCellRenderer(intRenderer);
        tcm.getColumn(3).setCellRenderer(intRenderer);
        tcm.getColumn(4).setCellRenderer(new PercentCellRenderer());
        tcm.getColumn(5).setCellRenderer(new PercentCellRenderer());
        tcm.getColumn(6).setCellRenderer(new PercentCellRenderer());
        // Disabling the table blocks selection and editing, so the tab only displays.
        sysplexMemberTable.setEnabled(false);
        pane.add(new JScrollPane(sysplexMemberTable));
        pane.add(Box.createVerticalStrut(3));
        pane.add(label=new JLabel(labels.getString("CouplingFacilities")));
        label.setToolTipText(labels.getString("ToolTipTab4CFTable"));

        selectedCfTable=new JTable(data4.selectedCfModel);
        tcm=selectedCfTable.getColumnModel();
        // Renderers are set on the full column model before any columns are hidden, so these
        // indices are model positions.
        tcm.getColumn(1).setCellRenderer(centerIt);
        tcm.getColumn(2).setCellRenderer(centerIt);
        tcm.getColumn(3).setCellRenderer(intRenderer);
        tcm.getColumn(6).setCellRenderer(intRenderer);
        tcm.getColumn(7).setCellRenderer(new PercentCellRenderer());
        tcm.getColumn(8).setCellRenderer(new PercentCellRenderer());
        tcm.getColumn(6).setHeaderValue(labels.getString("NewStructures"));
        
        selectedCfTable.getColumn("Before").setHeaderValue(before);
        selectedCfTable.getColumn("After").setHeaderValue(after);
        
        // Columns are hidden from highest index down so that each removal does not shift the
        // positions still to be removed; afterwards view 0 is model column 1 and view 1 is model
        // column 2.
        selectedCfTable.removeColumn(tcm.getColumn(5));
        selectedCfTable.removeColumn(tcm.getColumn(4));
        selectedCfTable.removeColumn(tcm.getColumn(0));
        selectedCfTable.setEnabled(false);
        selectedCfTable.setToolTipText(labels.getString("ToolTipTab4CFTable"));

        pane.add(new JScrollPane(selectedCfTable));
        pane.add(Box.createVerticalStrut(3));
        pane.add(label=new JLabel(labels.getString("CFLinks")));
        label.setToolTipText(labels.getString("ToolTipTab4CFLinks"));
        cfLinksTable=new JTable(data4.cfLinkModel);
        tcm=cfLinksTable.getColumnModel();
        tcm.getColumn(6).setCellRenderer(intRenderer);
        tcm.getColumn(7).setCellRenderer(new PercentCellRenderer());
        tcm.getColumn(8).setCellRenderer(new PercentCellRenderer());
        tcm.getColumn(7).setHeaderValue(before);
        tcm.getColumn(8).setHeaderValue(after);
        // Same high-to-low removal; afterwards view columns 0, 1 and 2 are model columns 1, 2 and
        // 5.
        cfLinksTable.removeColumn(tcm.getColumn(4));
        cfLinksTable.removeColumn(tcm.getColumn(3));
        cfLinksTable.removeColumn(tcm.getColumn(0));
        cfLinksTable.setEnabled(false);
        cfLinksTable.setToolTipText(labels.getString("ToolTipTab4CFLinks"));

        pane.add(new JScrollPane(cfLinksTable));

        add(pane,new GridBagConstraints(0, 3, 3, 12, 2.0, 10.0,
            GridBagConstraints.WEST, GridBagConstraints.BOTH, insets, 0, 0));
        
        
        JPanel bp=new JPanel();
        bp.setLayout(new FlowLayout(FlowLayout.TRAILING));
        bp.add(applyB = new JButton(labels.getString("Apply")));
        // The mnemonic is the first character of the localized Apply text, so that text must not
        // be empty.
        applyB.setMnemonic(labels.getString("Apply").charAt(0));
        // Nothing in this class enables the button.
        applyB.setEnabled(false);
        applyB.setToolTipText(labels.getString("ToolTipTab4Apply"));
       
        add(bp,new GridBagConstraints(2, 15, 1, 1, 1.0, 1.0,
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insets, 0, 0));

        add(msgline=new JLabel(),new GridBagConstraints(0, 16, 6, 1, 0.0, 1.0,
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,insets, 0, 0));
        msgline.setForeground(Color.RED);
    }

    /**
     * @param cf - remove rows from the CF table, and the CF Links table that reference this CF
     */
    public void removeCF(CF cf) {
        CF anotherCf;
        
        // Compares against model column 0, which holds the CF object even though the view hides
        // it.
        for (int i=0;i<data4.selectedCfModel.getRowCount();i++)
        {
            anotherCf=(CF)data4.selectedCfModel.getValueAt(i,0);
            if (anotherCf.equals(cf))
            {
                data4.selectedCfModel.removeRow(i);
            }
        }

        // Walks backwards so removing a row does not shift rows not yet visited.
        for (int i=data4.cfLinkModel.getRowCount()-1;i>=0;i--)
        {
            anotherCf=((CFConnection)data4.cfLinkModel.getValueAt(i, CFTabData.CX)).getCf();
            if (anotherCf.equals(cf))
            {
                data4.cfLinkModel.removeRow(i);
            }
        }
    }

    
    
    /** check if this single link entry is COMPLETE */
    public boolean isLinkDefComplete(Vector<Object> linkData)
    {
        int rc;
        String linkType=null;
        // Element 0 of a link row is its CFConnection; elements 2 and 3 are printed below as the
        // two ends of the link.
        CFConnection conn=(CFConnection) linkData.get(0);
        CF cf=conn.getCf();
        SYS sys=conn.getSys();
        int peermode;
        int cflinks;
        int subchannels;
        double distance;
        
        try
        {
            // Any missing piece, such as no chpid at index 0, throws NullPointerException here and
            // the link counts as incomplete.
            peermode=conn.getPeerMode();
            linkType=conn.getChpid(0).getLinkType();
            cflinks=conn.getChpidCount();
            subchannels=conn.getSubChannelCount();
            distance=conn.getDistance();
        }
        catch (NullPointerException e)
        {
            return false; // assume false
        }

        try
        {
        	// A return code of 0 means valid; any other code is logged to standard output with
        	// both link ends and yields false.
        	rc= Link_Utilities.isThisLinkValid(subchannels, peermode, cflinks, linkType, distance, sys, cf);
        	if (rc!=0)
        	{
        		System.out.println("rc="+rc+" for "+linkData.get(2)+" <--> "+linkData.get(3));
        	}

        	if (rc==0)
        		return true;
        	else
        		return false;
        }
        catch (NullPointerException e)
        {
        	return false; // assume false
        }

    }


    
    /** check all the CF link utilization thresholds; with no links defined the rc is false.
     */
    public boolean isCFUtilOK()
    {
        // check each link in the CF links table
        int rows=cfLinksTable.getRowCount();
        // An empty links table fails without setting a message.
        if (rows<1) return false; // zero or less is "undefined"
        
        CF cf;
        for (int row=0;row<rows;row++)
        {
            // get the CF object from column
            cf=((CFConnection)data4.cfLinkModel.getValueAt(row, CFTabData.CX)).getCf();
            
            // get the value from the after column
            String utilpct=String.valueOf(cfLinksTable.getValueAt(row, cfLinksTable .getColumnCount()-1));
            double util=Double.parseDouble(utilpct);
            
            // A value equal to the CF's SDP limit already fails; for example 60.0 against a limit
            // of 60 returns false.
            if (util>=cf.getSDP()) return false;
        }
        
        // checked all the rows in the CF links table, they're OK!
        return true;
    }
    
    
    
    public boolean isHptsidValid()
    {
        // Null and empty names fail with the same message.
        if (hptsid==null) 
        {
            msgline.setText(labels.getString("Tab4ErrorHPTSID"));
            return false; // assume false
        }
        
        if (hptsid.length()==0) 
        {
            msgline.setText(labels.getString("Tab4ErrorHPTSID"));
            return false; // assume false
        }
        
        // check against all the existing sysplex names
        String[] sysplexNames = EDF.createEDF(cc.getModel()).getSysPlexNames();
        for (int i = 0; i < sysplexNames.length; i++)
        {
            if (hptsid .equals ( sysplexNames[i]) )
            {
                Object[] args = { hptsid } ;
                // The duplicate name is put into the message pattern through MessageFormat.
                msgline .setText (MessageFormat .format (labels.getString("Tab1ErrorDupHPTSID"), args) );
                return false;
            }
        }

        return true;
    }

    
    
    public void setHptsid(String hptsid)
    {
        // Stored without checks; isHptsidValid does the checking.
        this.hptsid=hptsid;
    }

    

    
    /** loop through all defined systems checking if utilization thresholds are OK
     * or not. The rc is false if even one is not OK because it means we're not ready
     * to Apply.
     */
    public boolean isSysUtilOK()
    {
        // check each system in the member table
        int rows=sysplexMemberTable.getRowCount();
        if (rows<1) // zero or less is "undefined"
        {
            // Unlike isCFUtilOK, an empty member table also sets a message.
            msgline .setText (labels .getString ( "Tab1ErrorMissingSys"));
            return false; 
        }
        
        SYS sys;
        for (int row=0;row<rows;row++)
        {
            // get the Sys object from column
            sys=(SYS) data4 .sysplexMemberModel.getValueAt(row, 0);
            
            // get the value from the after column
            String utilpct=String.valueOf(sysplexMemberTable.getValueAt(row, sysplexMemberTable .getColumnCount()-2));
            double util=Double.parseDouble(utilpct);
            
            // Stops at the first system at or above its SDP limit and names that system's SYSID in
            // the message.
            if (util>=sys.getSDP())
            {
                msgline .setText(MessageFormat .format  (labels.getString("Tab4ErrorSDP"), sys.getText ("SYSID")) );
                return false;
            }
        }
        
        // checked all the rows in the system utilization table, they're OK!
        return true;
    }
    
    
    // the system names in the plex
    public String[] getPlexMembers()
    {
        // the member systems in the plex
        String[] data = new String[sysplexMemberTable.getRowCount()];

        for (int i = 0; i < sysplexMemberTable.getRowCount(); i++)
        {
            // View columns 0 and 1 are model columns 1 and 2, since model column 0 is hidden; cell
            // values "X" and "Y" give "X:Y".
            data[i] = sysplexMemberTable.getValueAt(i, 0).toString () +
            ":" + sysplexMemberTable.getValueAt(i, 1).toString ();

        }

        return data;
    }
    

    
    public String[] getCFs()
    {
        // the system coupling facilities
        String[] data = new String[selectedCfTable.getRowCount ()];

        for (int i = 0; i < selectedCfTable.getRowCount(); i++)
        {
            // Uses view columns 0 and 1, which are model columns 1 and 2 after the hidden columns
            // are removed, joined with a colon.
            data[i] = selectedCfTable.getValueAt(i, 0).toString () +
            ":" + selectedCfTable.getValueAt(i, 1).toString ();
        }

        return data;
    }

    
    /**
     * @param sysid - the system to look for
     * @param column - the CF links table column to compare with sysid
     * @return a HashSet of the link types of the matching rows. Empty set means no links match.
     */
    public HashSet<String> getLinkTypes(String sysid, int column)
    {
        HashSet<String> linktypes=new HashSet<String>();

        // column is a view index; a null cell in that column throws NullPointerException on
        // equals.
        for (int i=0;i<cfLinksTable.getRowCount();i++)
        {
            if (cfLinksTable.getValueAt(i,column).equals(sysid))
            {
                // View column 2 shows model column 5; the set keeps one copy of each repeated
                // type.
                linktypes.add(cfLinksTable.getValueAt(i,2).toString());
            }
        }
        
        return linktypes;
    }


    /**
     * Shows integer text right-aligned and anything else left-aligned as given; for example "12"
     * is right-aligned and "12.5" fails parseInt and is left-aligned.
     */
    class IntRenderer extends DefaultTableCellRenderer
    {
        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                int row, int column)
        {
            Object newValue=null;
            try
            {
                newValue=Integer.parseInt(value.toString());
                setHorizontalAlignment(JLabel.RIGHT);
            }
            catch (NullPointerException e)
            {
                // A null cell is shown blank, and the alignment is left as the previous call set
                // it.
                newValue=null;
            }
            catch (NumberFormatException e)
            {
                setHorizontalAlignment(JLabel.LEFT);
                newValue=value;
            }            
            return super.getTableCellRendererComponent(table, newValue, isSelected, hasFocus, row, column);
        }
    }


    class PercentCellRenderer extends DefaultTableCellRenderer
    {
        private static final long serialVersionUID = 1L;

        @Override
        public void setValue(Object value)
        {
            setHorizontalAlignment(JLabel.RIGHT);
            Object newValue=null;
            if (value != null && value instanceof Number)
            {
                // Multiplying by 1000, rounding and dividing by 10 turns a fraction into a
                // percentage with one decimal: 0.12345 becomes 123.45, rounds to 123, then shows
                // as 12.3%.
                double k=Math.round (((Number)value).floatValue()*1000);
                newValue=k/10.0;
            }
            else
            {
                // Values that are not numbers are shown as their text with a percent sign added.
                newValue=value;
            }
            super.setValue(newValue+"%");
        }
    }


    @Override
    public String getHelpName()
    {
        // Key used to pick this tab's help topic.
        return "Summary";
    }

}

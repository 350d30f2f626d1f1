package ui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTextArea;
import javax.swing.event.ChangeListener;

/**
 * Consist a set of static method to create different standard UI components.
 */
public class UI extends JPanel
{
    /** Serial version UID */
    private static final long serialVersionUID = -4739407578937135512L;

    //*******************************************************************************
    // DEFINITION
    //*******************************************************************************
    /** Size of a toolbar button */
    public static final Dimension SIZE_BUTTON        = new Dimension(100, 25);
    /** Size of a toolbar icon-button */
    public static final Dimension SIZE_ICON          = new Dimension(28, 28);
    /** Size of the title icon */
    public static final Dimension SIZE_SMALL_ICON    = new Dimension(24, 24);

    /** Standard plain font (used by default by JPanel) */
    public static Font FONT_PLAIN                    = null;
    /** plain font size 11 */
    public static Font FONT_PLAIN_SMALL              = null;
    /** plain font size 9 */
    public static Font FONT_PLAIN_VERY_SMALL         = null;
    /** Standard plain font monospaced */
    public static Font FONT_PLAIN_MONOSPACED         = null;
    /** Standard bold font (used by default) */
    public static Font FONT_BOLD                     = null;
    /** Standard bold font (used by default) size 10*/
    public static Font FONT_BOLD_SMALL               = null;
    /** Standard bold font (used by default) size 3 greater than FONT_BOLD */
    public static Font FONT_BOLD_BIG                 = null;
    /** Standard bold italic font (used by default) */
    public static Font FONT_BOLD_ITALIC              = null;
    /** Standard italic font (used by default) */
    public static Font FONT_ITALIC                   = null;


    //*******************************************************************************
    // INFORMATION METHODES
    //*******************************************************************************
    /**
     * Initialise some parameters used by UI methodes.
     * To ensure that the system is ready, this method required to be called from the
     * main method or at least once.
     */
    public static final void init()
    {
        // Every FONT_ constant stays null until this runs. A failure is swallowed silently and
        // leaves the remaining fonts null. Factories that pass a null font give their components
        // the font inherited from the container.
        try
        {
            //Load font
            Font f = new JPanel(null).getFont();
            FONT_PLAIN                      = new Font(f.getName(), Font.PLAIN, f.getSize());
            // These sizes are fixed and do not follow the base font size.
            FONT_PLAIN_SMALL                = new Font(f.getName(), Font.PLAIN, 11);
            FONT_PLAIN_VERY_SMALL           = new Font(f.getName(), Font.PLAIN, 9);
            FONT_PLAIN_MONOSPACED           = new Font("Monospaced", Font.PLAIN, 11);
            FONT_BOLD                       = new Font(f.getName(), Font.BOLD, f.getSize());
            // Three points above the base size: a 12 point default gives 15.
            FONT_BOLD_BIG                   = new Font(f.getName(), Font.BOLD, f.getSize()+3);
            FONT_BOLD_SMALL                 = new Font(f.getName(), Font.BOLD, 10);
            // Font.ITALIC and Font.BOLD are separate bits, so their sum equals their union (3).
            FONT_BOLD_ITALIC                = new Font(f.getName(), Font.ITALIC + Font.BOLD, f.getSize());
            FONT_ITALIC                     = new Font(f.getName(), Font.ITALIC, f.getSize());
        }
        catch(Exception e) {}
    }


    //////////////////
    // DATA COMPONENTS
    //////////////////
    /**
     * Create a new text area.
     *
     * @param strData text area content
     * @return the object created
     */
    public static final JTextArea createTextArea(final String strData)
    {
        // Each factory returns null if construction itself fails. An exception after construction
        // is swallowed, and the partly configured component is returned.
        JTextArea txt = null;

        try
        {
            txt = new JTextArea( strData );
            txt.setLineWrap(true);
            txt.setFont(UI.FONT_PLAIN_SMALL);
        }
        catch(Exception e) {}

        return txt;
    }


    /**
     * Create a new combo box with some predefined values.
     *
     * @param strData combo box values
     * @param iSelected id of the value selected by default, -1 don't select one
     * @param lst action listener to call on combo box value change
     * @return the object created
     */
    public static final JComboBox createComboBox(final Object[] strData, final ActionListener lst, final int iSelected)
    {
        JComboBox cb = null;

        try
        {
            cb = new JComboBox(strData);
            // The listener is added before the selection, so setSelectedIndex fires it once during
            // creation. An index outside the list throws and is swallowed, and the box is returned
            // with its default selection.
            cb.addActionListener(lst);
            if(iSelected > -1)
                cb.setSelectedIndex(iSelected);
        }
        catch(Exception e) {}

        return cb;
    }



    //////////////////
    // BUTTONS
    //////////////////
    /**
     * Create a new radio button.
     *
     * @param strText button text
     * @param lst action listener to call on button click
     * @param blSel true to select the button by default
     * @param g group to add the button
     * @param ft null to use default field
     * @return the object created
     */
    public static final JRadioButton createRadioButton(final String strText, final ActionListener lst, final boolean blSel, final ButtonGroup g, final Font ft)
    {
        JRadioButton opt = null;

        try
        {
            opt = new JRadioButton(strText, blSel);
            // Transparent so the parent's background shows through.
            opt.setOpaque(false);
            opt.addActionListener(lst);
            if(ft != null)
                opt.setFont(ft);
            // If the group already holds a selected button, ButtonGroup.add clears the selection
            // of a button added as selected, so the first selected one wins.
            if(g != null)
                g.add(opt);
        }
        catch(Exception e) {}

        return opt;
    }


    /**
     * Create a new label with a plain font.
     *
     * @param strText label text
     * @param ft font to use for the text, null will use default font
     * @return the object created
     */
    public static final JLabel createLabel(final String strText, final Font ft)
    {
        JLabel lbl = null;

        try
        {
            lbl = new JLabel(strText);
            if(ft != null)
                lbl.setFont(ft);
        }
        catch(Exception e) {}

        return lbl;
    }

    /**
     * Create a new icon button.
     *
     * @param strText button tooltip text
     * @param lst button behaviour
     * @param icon0 icon of the button
     * @param icon1 rollover icon of the button, can be null
     * @return the object created
     */
    public static final JButton createIcon(final String strText, final ActionListener lst, final ImageIcon icon0, final ImageIcon icon1)
    {
        JButton btn = null;

        try
        {
            // Empty text so only the icon shows. Setting preferred, maximum and minimum to the
            // same size keeps layouts from stretching or shrinking the button.
            btn = new JButton("");
            btn.setToolTipText(strText);
            btn.setPreferredSize(SIZE_ICON);
            btn.setMaximumSize(SIZE_ICON);
            btn.setMinimumSize(SIZE_ICON);
            btn.setBorder(null);

            btn.setIcon(icon0);
            if(icon1 != null)
                btn.setRolloverIcon(icon1);

            btn.addActionListener(lst);

            btn.setMargin(new Insets(0, 0, 0, 0));
        }
        catch(Exception e) {}

        return btn;
    }

    /**
     * Create a new button.
     *
     * @param strText button text
     * @param lst button behaviour
     * @param d size to force to the button, can be null
     * @return the button created
     */
    public static final JButton createButton(final String strText, final ActionListener lst, final Dimension d)
    {
        JButton btn = null;

        try
        {
            btn = new JButton(strText);
            // Same fixed-size rule as icon buttons. With null the button takes its natural size
            // from its text.
            if(d != null)
            {
                btn.setPreferredSize(d);
                btn.setMaximumSize(d);
                btn.setMinimumSize(d);
            }

            btn.addActionListener(lst);
            btn.setMargin(new Insets(1, 1, 1, 1));
        }
        catch(Exception e) {}

        return btn;
    }

    /**
     * Create a new menu item.
     *
     * @param strText menu item text
     * @param lst menu item behaviour
     * @param img icon to use for the menu item
     * @return the object created
     */
    public static final JMenuItem createMenuItem(final String strText, final ActionListener lst, final ImageIcon img)
    {
        return createMenuItem(strText, lst, img, null);
    }

    /**
     * Create a new menu item.
     *
     * @param strText menu item text
     * @param lst menu item behaviour
     * @param img icon to use for the menu item
     * @param strActionCommand text that will be returned by the action event
     * @return the object created
     */
    public static final JMenuItem createMenuItem(final String strText, final ActionListener lst, final ImageIcon img, final String strActionCommand)
    {
        JMenuItem item = null;

        try
        {
            item = new JMenuItem(strText);
            item.addActionListener(lst);
            if(img != null)
                item.setIcon(img);
            // Without an explicit command, the item's action command defaults to its text.
            if(strActionCommand != null)
                item.setActionCommand(strActionCommand);
        }
        catch(Exception e) {}

        return item;
    }

    /**
     * Create a new check box.
     *
     * @param strText check box text
     * @param lst check box behaviour
     * @param blSel selected by default
     * @param ft set the font, null will use default font
     * @return the object created
     */
    public static final JCheckBox createCheckBox(final String strText, final ActionListener lst, final boolean blSel, final Font ft)
    {
        JCheckBox chk = null;

        try
        {
            chk = new JCheckBox(strText, blSel);
            chk.setOpaque(false);
            chk.addActionListener(lst);
            if(ft != null)
                chk.setFont(ft);
        }
        catch(Exception e) {}

        return chk;
    }



    //////////////////
    // LAYOUT
    //////////////////
    /**
     * Create a new panel with no size limitation.
     *
     * @param layout layout to use
     * @return the object created
     */
    public static final JPanel createPanel(final LayoutManager layout)
    {
        return createPanel(layout, null);
    }

    /**
     * Create a new panel with a given size.
     *
     * @param layout layout to use
     * @param d size to force to the object created
     * @return the object created
     */
    public static final JPanel createPanel(final LayoutManager layout, final Dimension d)
    {
        JPanel pnl = null;

        try
        {
            pnl = new JPanel(layout);
            pnl.setOpaque(false);
            if(d != null)
            {
                pnl.setPreferredSize(d);
                pnl.setMaximumSize(d);
                pnl.setMinimumSize(d);
            }
        }
        catch(Exception e) {}

        return pnl;
    }

    /**
     * Create a new scroll panel.
     *
     * @param cpn component to put in scroll pane
     * @return the object created
     */
    public static final JScrollPane createScrollPane(final Component cpn)
    {
        return createScrollPane(cpn, null);
    }

    /**
     * Create a new scroll panel.
     *
     * @param cpn component to put in scroll pane
     * @param d size to force to the object created
     * @return the object created
     */
    public static final JScrollPane createScrollPane(final Component cpn, final Dimension d)
    {
        JScrollPane scr = null;

        try
        {
            scr = new JScrollPane(cpn);
            scr.setOpaque(false);
            // The viewport is made transparent too; otherwise it paints its own background over
            // the transparent pane.
            scr.getViewport().setOpaque(false);
            if(d != null)
            {
                scr.setPreferredSize(d);
                scr.setMaximumSize(d);
                scr.setMinimumSize(d);
            }
        }
        catch(Exception e) {}

        return scr;
    }



    //////////////////
    // OTHER
    //////////////////
    /**
     * Create a new slider.
     *
     * @param orientation orientation to use
     * @param min slider min value
     * @param max slider max value
     * @param value slider value
     * @param lst on slider change behaviour to use
     * @return the component created
     */
    public static final JSlider createSlider(final int orientation, final int min, final int max, final int value, final ChangeListener lst)
    {
        JSlider sld = null;

        try
        {
            // The constructor throws if min exceeds max, if value lies outside the range or if the
            // orientation is invalid. The method then returns null.
            sld = new JSlider(orientation, min, max, value);
            // Spacing only takes effect if ticks or labels are turned on later.
            sld.setMajorTickSpacing(10);
            sld.setMinorTickSpacing(1);
            sld.setPaintTicks(false);
            sld.setPaintLabels(false);
            sld.setBorder(null);

            if(lst != null)
                sld.addChangeListener(lst);
        }
        catch(Exception e) {}

        return sld;
    }

}

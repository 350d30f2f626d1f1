package ui.common;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

import kernel.Kernel;

import ressources.Lang;

import ui.UI;

/**
 * Frame dialog. Resizing is disabled => see contructor
 */
public class DialogFrame extends JDialog implements WindowListener, ActionListener
{
    private static final long serialVersionUID = 1L;

    //Buttons definition
    /** constant to be used an id for setContent() methode*/
    public static final int BUTTONS_OK_CANCEL		    = 1;
    /** constant to be used an id for setContent() methode*/
    public static final int BUTTONS_CLOSE			    = 2;
    /** constant used to define a returned value*/
    public static final int BUTTON_ERROR			    = -1;
    /** constant used to define when OK button is preessed*/
    public static final int BUTTON_OK				    = 1;
    /** constant used to define when Cancel button is preessed*/
    public static final int BUTTON_CANCEL			    = 2;
    /** constant used to define when Close button is preessed*/
    public static final int BUTTON_CLOSE			    = 3;
    /** button OK*/
    private JButton btnOK       						= null;
    /** button Cancel*/
    private JButton btnCANCEL   						= null;
    /** only when just button Close. Else OK/CANCEL is the one set up*/
    private JButton btnCLOSE    						= null;
    /** value returned when user press the button of the dialog frame*/
    private int iReturnValue    						= 0;
    /** listener used to forward user button press*/
    private ActionListener listener						= null;


    //*******************************************************************************
    // DIALOG CONSTRUCTOR
    //*******************************************************************************
    /**
	 * Initialise parameters, placing the dialog slightly offset from the parent frame.
	 * 
	 * @param parent frame that will be parent of this dialog
	 * @param strName dialog title
	 * @param blModal if true, the parent frame will be block, leaving only the dialog frame active
	 */
    protected DialogFrame( final JFrame parent, final String strName, final boolean blModal )
    {
        // parent must be non-null and showing on screen, since getLocationOnScreen fails
        // otherwise. The dialog opens 20 pixels right and down: a parent at (100, 50) gives (120,
        // 70).
        this(parent, strName, blModal, 
                parent.getLocationOnScreen().x + 20,
                parent.getLocationOnScreen().y + 20
                );
    }

    /**
     * Generate the dialog, but don't show it.
     * Constructor used when the designer wants to place manually the dialog 
	 * 
	 * @param parent frame that will be parent of this frame
	 * @param strName dialog title
	 * @param blModal if true, the parent frame will be block, leaving only the dialog frame active
	 * @param x position's dialog on X
	 * @param y position's dialog on Y
	 * 
	 */
    protected DialogFrame( final JFrame parent, final String strName, final boolean blModal, int x, int y)
    {
        super( parent, strName, blModal );

        try
        {
            getContentPane().setLayout(new BorderLayout());
            addWindowListener(this);
            setResizable(false);

            // The window close button must not hide the dialog directly. windowClosing decides,
            // and it ignores the close while the buttons are disabled.
            setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);

            setLocation(x, y);
        } catch( final Exception ex ) { Kernel.fireError(getClass().getName(), "DialogFrame()", ex); }
    }


    //*******************************************************************************
    // OPERATIONS
    //*******************************************************************************
    /**
     * Set the content of the dialog frame but don't show it.
     *
     * @param content what to put on the frame
     * @param btnType if you want 0K/CANCEL button DialogFrame.BUTTONS_OK_CANCEL and DialogFrame.BUTTONS_CLOSE for a single "Close" button
     *
     */
    protected final void setContent(final JComponent content, final int btnType )
    {
        try
        {
            // Button row: an empty filler in column 0 with weight 1 takes most of the spare width
            // and pushes the buttons right. With 120 extra pixels and two buttons of weight 0.1
            // each, the filler gets 100 and each button 10.
            final JPanel pnl    = UI.createPanel(new GridBagLayout());
            final GridBagConstraints c  = new GridBagConstraints();
            c.fill      = GridBagConstraints.BOTH;
            c.insets    = new Insets(3, 3, 3, 3);

            c.gridy = 0;
            c.gridx = 0;
            c.weightx = 1;
            c.gridwidth = 1;
            pnl.add(UI.createPanel(null), c);

            c.weightx = 0.1;
            c.gridx = 1;


            // Any value other than BUTTONS_OK_CANCEL yields the single Close button. Cancel sits
            // left of OK.
            if(btnType == BUTTONS_OK_CANCEL)
            {
                btnCLOSE = null;
                pnl.add(btnCANCEL = UI.createButton("   "+Lang.STR_BTN_CANCEL+"   ",	this, null), c);
                c.gridx = 2;
                pnl.add(btnOK     = UI.createButton("   "+Lang.STR_BTN_VALIDATE+"   ",		this, null), c);
            }
            else
                pnl.add(btnCLOSE  = UI.createButton("   "+Lang.STR_BTN_CLOSE+"   ",		this, null), c);

            // Replacing the whole content pane lets setContent be called again.
            getContentPane().removeAll();
            getContentPane().add(content,"Center");
            getContentPane().add(pnl,"South");
            // Resizing is disabled, so the packed size is the final size.
            this.pack();
        } catch( final Exception ex ) { Kernel.fireError(getClass().getName(), "setContent()", ex); }
    }


    /**
     * Enable or disable button in dialog frame.
     *
     * @param bl false to disable buttons, true to enable them
     */
    public void setEnable(final boolean bl)
    {
        try
        {
            // setContent must have run first. Otherwise the OK and Cancel buttons are null and the
            // call only reports an error.
            if(btnCLOSE != null)
                btnCLOSE.setEnabled(bl);
            else
            {
                btnOK.setEnabled(bl);
                btnCANCEL.setEnabled(bl);
            }
        } catch( final Exception ex ) { Kernel.fireError(getClass().getName(), "setEnable()", ex); }
    }

    /**
     * Return true if the buttons are enable.
     *
     * @return true if all are enable, false if not
     */
    public boolean isEnable()
    {
        // Same precondition as setEnable, but here a null button throws to the caller.
        if(btnCLOSE != null)
            return btnCLOSE.isEnabled();

        return btnOK.isEnabled();
    }


    /**
     * Get value returned when button pressed.
     *
     * @return value returned by button dialog
     */
    public final int getReturnValue()
    {
        // 0 until a button or the window close has ended the dialog; 0 matches none of the BUTTON_
        // constants.
        return iReturnValue;
    }


    //***************************************************************************
    // CALLBACK
    //***************************************************************************
    /**
     * Close the dialog and set the return value/notify the listener if any.
     *
     * @param iReturnValue value returned by the dialog frame
     */
    private final void closeDialog(final int iReturnValue)
    {
        try
        {
            // The value is stored before hiding because hiding a modal dialog lets its
            // setVisible(true) call return, and the caller reads this value next. The listener
            // gets the return value as the event id.
            this.iReturnValue = iReturnValue;

            setVisible(false);
            if(listener != null)
                listener.actionPerformed(new ActionEvent(this, iReturnValue, null));
        }
        catch(final Exception ex) { Kernel.fireError(getClass().getName(), "closeDialog()", ex); }
    }

    /**
     * Fired when action is needed from listener (signed with ActionListener interface).
     *
     * @param ae event component
     */
    public void actionPerformed(final ActionEvent ae)
    {
        try
        {
            if(ae.getSource() == btnOK)		{ closeDialog(BUTTON_OK);		return; }
            if(ae.getSource() == btnCANCEL)	{ closeDialog(BUTTON_CANCEL); 	return; }
            if(ae.getSource() == btnCLOSE)	{ closeDialog(BUTTON_CLOSE); 	return; }
        }
        catch(Exception ex) { Kernel.fireError(getClass().getName(), "actionPerformed()", ex); }
    }


    //***********************************************************************************
    // WINDOWS EVENTS - for the dispose of the frame
    //***********************************************************************************
    public void windowOpened(   final WindowEvent e) { }

    public void windowClosing( final WindowEvent e)
    {
        try
        {
            // While the buttons are disabled the window close button does nothing. Closing counts
            // as Close or Cancel, never OK.
            if(isEnable())
            {
                if(btnCLOSE != null)	closeDialog(BUTTON_CLOSE);
                else					closeDialog(BUTTON_CANCEL);
            }
        }
        catch(final Exception ex) { Kernel.fireError(getClass().getName(), "windowClosing()", ex); }
    }

    public void windowClosed(	final WindowEvent e){}
    public void windowIconified(final WindowEvent e)	{ }
    public void windowDeiconified( final WindowEvent e) { }
    public void windowActivated( final WindowEvent e)   { }
    public void windowDeactivated(  final WindowEvent e){ }
}

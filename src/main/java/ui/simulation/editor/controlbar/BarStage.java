package ui.simulation.editor.controlbar;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;

import kernel.Kernel;

import ui.UI;

/**
 * Un bouton de la barre d'outil.
 *
 */

public class BarStage extends JButton implements MouseListener {

	/** ID de sérialisation */
	private static final long serialVersionUID = 1L;

	/** Case à cocher automatique ou non */
	private JCheckBox chkAuto = null;

	/** Etat de la souris au dessus */
	private boolean blOver = false;

	/** Etat courant de l'étape */
	private boolean blCurrent = false;

	/** Différents états des images */
	private ImageIcon ic1 = null, ic2 = null;

	/**
	 * Constructeur.
	 * @param lst écouteur des actions
	 * @param strTitle titre
	 * @param ic1 icone des étapes traitées ou en cours
	 * @param ic2 icone d'attente (aparaîtra en permanence pour les stages qui ne sont pas encore traités)
	 * @param blAuto affichage de la case à cocher automatique ou non
	 */
	public BarStage(ActionListener lst, String strTitle, ImageIcon ic1, ImageIcon ic2, boolean blAuto) {
		// Empty button text; a child label draws the title and the tooltip repeats it.
		super("");
		try {
			this.ic1 = ic1;
			this.ic2 = ic2;

			setToolTipText(strTitle);

			setPreferredSize(ControlBar.STAGE_DIMENSION);
			setMaximumSize(ControlBar.STAGE_DIMENSION);
			setMinimumSize(ControlBar.STAGE_DIMENSION);

			setOpaque(true);
			setBackground(Color.lightGray);

			setIcon(ic2);
			addActionListener(lst);
			addMouseListener(this);

			// Null layout, so the label and checkbox keep the setBounds positions below.
			setLayout(null);
			setBorder(null);
			setMargin(new Insets(0,0,0,0));

			JLabel lbl = UI.createLabel(strTitle, UI.FONT_BOLD_ITALIC);
				lbl.setHorizontalAlignment(JLabel.RIGHT);
				lbl.setBounds(2, 0, ControlBar.STAGE_DIMENSION.width-6, 20);

			add(lbl);

			if(blAuto) {
				// The checkbox shares the button's listener; ControlBar tells them apart by event
				// source.
				chkAuto = UI.createCheckBox("", lst, false, UI.FONT_ITALIC);
					chkAuto.setOpaque(false);
					// Bottom-right corner: x = 90-21 = 69, y = 42-20 = 22.
					chkAuto.setBounds(ControlBar.STAGE_DIMENSION.width-21,
					                  ControlBar.STAGE_DIMENSION.height-20, 20, 20);
				add(chkAuto);
			}

		} catch(Exception ex) { Kernel.fireError(this.getClass().getName(), "BarStage()", ex); }
	}

	/** Mise en emphase de la case active */
	public final void paint(Graphics g) {
		super.paint(g);

		// Two rectangles one pixel apart give a 1 px frame on the top and left, 2 px on the right
		// and bottom.
		if(blCurrent || blOver) {
			g.setColor(Color.black);
			g.drawRect(0, 0, ControlBar.STAGE_DIMENSION.width-1, ControlBar.STAGE_DIMENSION.height-1);
			g.drawRect(0, 0, ControlBar.STAGE_DIMENSION.width-2, ControlBar.STAGE_DIMENSION.height-2);
		}
	}

	/**
	 * Définit l'état de l'objet.
	 * @param iState nouvel état de l'objet
	 */
	public final void setState(int iState) {
		// Any other value keeps the current icon and flag but still repaints.
		switch(iState) {
			case ControlBar.STATE_DONE :
				blCurrent = false;
				setIcon(ic1);
				break;
			case ControlBar.STATE_CURR :
				blCurrent = true;
				setIcon(ic1);
				break;
			case ControlBar.STATE_WAIT :
				blCurrent = false;
				setIcon(ic2);
				break;
		}

		repaint();
	}

	/**
	 * Retourne l'état de la suppression automatique
	 * @return l'état de la case à cocher
	 */
	public final boolean isAuto() {
		// A stage without a checkbox counts as automatic.
		if(chkAuto == null) return true;
		return chkAuto.isSelected();
	}

	/**
	 * Définit la suppression automatique.
	 * @param newVal nouvelle valeur
	 */
	public final void setAuto(boolean newVal) {
		if(chkAuto != null) chkAuto.setSelected(newVal);
	}

	/** Retourne la checkbox */
	public final JCheckBox getAutoButton() { return chkAuto; }

	// ====================================================================

	public final void mouseClicked(MouseEvent e) {}
	public final void mousePressed(MouseEvent e) {}
	public final void mouseReleased(MouseEvent e) {}

	/**
	 * Only sets the flag; paint shows the frame on the next repaint.
	 */
	public final void mouseEntered(MouseEvent e) {
		blOver = true;
	}

	public final void mouseExited(MouseEvent e) {
		blOver = false;
	}

}

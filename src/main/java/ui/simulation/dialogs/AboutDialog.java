/*
 * Builds a dialog that shows a fixed block of text (project details and licence terms) in a
 * read-only, monospaced text area inside a scroll pane, under a bold title, with a close button.
 * All the work happens in the constructor. The text is one string constant whose lines are padded
 * with trailing spaces and separated by dashed rulers, so its layout depends on the monospaced
 * font set below. An exception raised while the dialog is built is passed to Kernel.fireError
 * instead of being thrown, so the caller always receives an instance, even one that was only
 * partly built.
 */
package ui.simulation.dialogs;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.LineBorder;

import kernel.Kernel;

import ressources.Lang;

import ui.UI;
import ui.common.DialogFrame;
import ui.simulation.SFrame;

/**
 * Dialog that displays informations about the simulator.
 */
public class AboutDialog extends DialogFrame {
	/**
	 * Fixed serial version for this Serializable Swing component; it only matters if instances are
	 * serialized.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Creates a AboutDialog.
	 * @param frame the simulation main frame (owner)
	 */
	public AboutDialog(SFrame frame) {
		// Dialog frame
		super(frame, Lang.STR_TITLE_INFORMATIONS, true);
		// The whole build sits in one try block. Because setContent is the last step, a failure
		// anywhere earlier leaves the dialog frame created but with none of this content
		// installed.
		try {	
			// License and informations
			String str = "" +
	"-------------------------------------------------------------\n" +
	"                    SOS Simulator v.1.006c                   \n" +
	"-------------------------------------------------------------\n" +
	" Copyright (c) 2006, 2007 SOS Project                        \n" +
	"                <http://project-site.example>                \n" +
	" Alex MARTIN @ OAMP <http://www.lab.example/alex>            \n" +
	" Sam BERNARD @ CMI <http://sam.bernard.example>              \n" +
	"-------------------------------------------------------------\n" +
	"                                                             \n" +
	"SUPPORT                                                      \n" +
	" By e-mail : <sam.bernard@mail.example>                      \n" +
	"          or <sam.bernard@home.example>                      \n" +
	"                                                             \n" +
	"HELP                                                         \n" +
	" On our website : http://project-site.example                \n" +
	"                                                             \n" +
	"MATHEMATICAL PARSER                                          \n" +
	" SOS Simulator uses the Java Math Expression Parser.         \n" +
	" More at : https://sourceforge.net/projects/jep/             \n" +
	"                                                             \n" +
	"RESSOURCES                                                   \n" +
	" - objects distributions :                                   \n" +
	"    <http://lully.as.arizona.edu/Model/#SourceCounts>        \n" +
	" - unit conversions :                                        \n" +
	"    <http://vizier.u-strasbg.fr/cgi-bin/Unit>                \n" +
	"    <http://minnie.tuhs.org/UnixTree/V6/usr/lib/units.html>  \n" +
	" - monte-carlo algorithm :                                   \n" +
	"    <http://www.cabrijava.net/article.php3?id_article=9>     \n" +
	" - bessel functions :                                        \n" +
	"    <https://jme.dev.java.net/source/browse/jme/src/com/jme/m\n" +
	"    ath/Bessel.java?rev=1.5&view=markup>                     \n" +
	"                                                             \n" +
	"LICENCES                                                     \n" +
	"  SOS Project <http://project-site.example>                  \n" +
	"  Copyright (c) 2006, 2007 GNU Public Licence                \n" +
	"                                                             \n" +
	"  This program is free software; you can redistribute it     \n" +
	" and/or modify it under the terms of the GNU General Public  \n" +
	" License as published by the Free Software Foundation; either\n" +
	" version 2 of the License, or any later version.             \n" +
	"                                                             \n" +
	"  This program is distributed in the hope that it will be    \n" +
	" useful, but WITHOUT ANY WARRANTY; without even the implied  \n" +
	" warranty of MERCHANTABILITY or FITNESS FOR A PARTICULAR     \n" +
	" PURPOSE. See the GNU General Public License for more        \n" +
	" details.                                                    \n" +
	"                                                             \n" +
	"  You should have received a copy of the GNU General Public  \n" +
	" License along with this program; if not, write to the Free  \n" +
	" Software Foundation, Inc., 59 Temple Place, Suite 330,      \n" +
	" Boston, MA  02111-1307  USA                                 \n" +
	"                                                             \n" +
	"-------------------------------------------------------------\n" +
	"                                                             \n" +
	"  Bessel functions                                           \n" +
	"  Copyright (c) 2003-2006 jMonkeyEngine                      \n" +
	"  All rights reserved.                                       \n" +
	"                                                             \n" +
	"  Redistribution and use in source and binary forms, with or \n" +
	" without modification, are permitted provided that the       \n" +
	" following conditions are met :                              \n" +
	"                                                             \n" +
	" * Redistributions of source code must retain the above      \n" +
	"   copyright notice, this list of conditions and the         \n" +
	"   following disclaimer.                                     \n" +
	"                                                             \n" +
	" * Redistributions in binary form must reproduce the above   \n" +
	"   copyright notice, this list of conditions and the         \n" +
	"   following disclaimer in the documentation and/or other    \n" +
	"   materials provided with the distribution.                 \n" +
	"                                                             \n" +
	" * Neither the name of 'jMonkeyEngine' nor the names of its  \n" +
	"   contributors may be used to endorse or promote products   \n" +
	"   derived from this software without specific prior written \n" +
	"   permission.                                               \n" +
	"                                                             \n" +
	"  THIS SOFTWARE IS PROVIDED BY THE COPYRIGHT HOLDERS AND     \n" +
	" CONTRIBUTORS \"AS IS\" AND ANY EXPRESS OR IMPLIED WARRANTIES, \n" +
	" INCLUDING, BUT NOT LIMITED TO, THE IMPLIED WARRANTIES OF    \n" +
	" MERCHANTABILITY AND FITNESS FOR A PARTICULAR PURPOSE ARE    \n" +
	" DISCLAIMED. IN NO EVENT SHALL THE COPYRIGHT OWNER OR        \n" +
	" CONTRIBUTORS BE LIABLE FOR ANY DIRECT, INDIRECT, INCIDENTAL,\n" +
	" SPECIAL, EXEMPLARY, OR CONSEQUENTIAL DAMAGES (INCLUDING,    \n" +
	" BUT NOT LIMITED TO, PROCUREMENT OF SUBSTITUTE GOODS OR      \n" +
	" SERVICES; LOSS OF USE, DATA, OR PROFITS; OR BUSINESS        \n" +
	" INTERRUPTION) HOWEVER CAUSED AND ON ANY THEORY OF LIABILITY,\n" +
	" WHETHER IN CONTRACT, STRICT LIABILITY, OR TORT (INCLUDING   \n" +
	" NEGLIGENCE OR OTHERWISE) ARISING IN ANY WAY OUT OF THE USE  \n" +
	" OF THIS SOFTWARE, EVEN IF ADVISED OF THE POSSIBILITY OF SUCH\n" +
	" DAMAGE.                                                     \n" +
	"                                                             \n";
			
			// Text area
			JTextArea txt			= UI.createTextArea(str);
			// Read-only so the user can scroll through and select the text but cannot change it.
			txt.setEditable(false);
			// A monospaced font is required because the text lines up by space padding; with a
			// proportional font the rulers and indented blocks would drift out of alignment.
			txt.setFont(UI.FONT_PLAIN_MONOSPACED);

			// GridBagLayout for scroll pane
			GridBagConstraints c	= new GridBagConstraints(
 				0, 0, 1, 1, 1, 1, 
 				GridBagConstraints.CENTER, GridBagConstraints.BOTH, 
 				new Insets(3, 3, 3, 3), 
 				0, 0);
			// The constraints built above have weights of 1 and fill BOTH in cell 0,0, so the
			// scroll pane takes all of the space in this panel, less the 3-pixel insets on each
			// side.
			JPanel pnlGridBag		= UI.createPanel(new GridBagLayout());
			// The dark-gray line border frames the text block, and the 3-pixel insets keep it off
			// the scroll pane.
			pnlGridBag.setBorder(new LineBorder(Color.darkGray, 1));
			// The 460 by 380 size is handed to UI.createScrollPane together with the text area.
			// Longer text is reached by scrolling instead of by enlarging the dialog.
			pnlGridBag.add(UI.createScrollPane(txt, new Dimension(460, 380)), c);
			
			// Main panel
			JPanel pnl				= UI.createPanel(new BorderLayout());
			// The heading reuses Lang.STR_TITLE_INFORMATIONS, the same string given as the window
			// title. InformationDialog uses the same string, so both dialogs carry the same
			// caption.
			pnl.add(UI.createLabel(Lang.STR_TITLE_INFORMATIONS, UI.FONT_BOLD_BIG), BorderLayout.NORTH);
			// BorderLayout gives the CENTER region all the space the title leaves, so the bordered
			// text panel grows with the dialog.
			pnl.add(pnlGridBag, BorderLayout.CENTER);
			// Installs the finished panel together with the BUTTONS_CLOSE button set. It must come
			// after every component has been added to pnl.
			setContent(pnl, BUTTONS_CLOSE);
		} catch(Exception ex) {
			// Reports the failure with the class name and "AboutDialog()" as its location. The
			// constructor then returns normally.
			Kernel.fireError(getClass().getName(), "AboutDialog()", ex);
		}
	}
}

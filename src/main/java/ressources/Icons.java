/*
 * Loads every interface icon into a static field as soon as the class is initialized. Each icon is
 * read from a classpath resource through Icons.class, so the files must sit in an icons folder
 * under the ressources package. The fields are not final, so other code may replace an icon after
 * loading.
 */
package ressources;

import javax.swing.ImageIcon;

/**
 * Icônes de l'interface, chargées depuis les images de ressources/icons.
 * Les dessins manquent : chaque image livrée est une image vide qui en tient la place.
 */
public class Icons {
	public static ImageIcon ICON_PROPERTIES_0 = load("properties_0.png");
	public static ImageIcon ICON_PROPERTIES_1 = load("properties_1.png");
	public static ImageIcon ICON_DISTRIBUTION_0 = load("distribution_0.png");
	public static ImageIcon ICON_DISTRIBUTION_1 = load("distribution_1.png");
	public static ImageIcon ICON_GENERATION_0 = load("generation_0.png");
	public static ImageIcon ICON_GENERATION_1 = load("generation_1.png");
	public static ImageIcon ICON_NOISIFICATION_0 = load("noisification_0.png");
	public static ImageIcon ICON_NOISIFICATION_1 = load("noisification_1.png");
	public static ImageIcon ICON_NORMALIZATION_0 = load("normalization_0.png");
	public static ImageIcon ICON_NORMALIZATION_1 = load("normalization_1.png");
	public static ImageIcon ICON_STUDIES_0 = load("studies_0.png");
	public static ImageIcon ICON_STUDIES_1 = load("studies_1.png");

	public static ImageIcon MENU_PROPERTIES = load("menu_properties.png");
	public static ImageIcon MENU_MANAGE_OBJECTS = load("menu_manage_objects.png");
	public static ImageIcon MENU_GENERATE_OBJECTS = load("menu_generate_objects.png");
	public static ImageIcon MENU_BACK_NOISE = load("menu_back_noise.png");
	public static ImageIcon MENU_NORMALIZE = load("menu_normalize.png");
	public static ImageIcon MENU_INTENS_STATS = load("menu_intens_stats.png");
	public static ImageIcon MENU_INFOS = load("menu_infos.png");
	public static ImageIcon MENU_ABOUT = load("menu_about.png");

	public static ImageIcon LOGO_FORMAT_FITS = load("logo_format_fits.png");

	/**
	 * getResource resolves a relative name against this class's package, so "properties_0.png"
	 * becomes ressources/icons/properties_0.png on the classpath.
	 */
	private static final ImageIcon load(String strFile) {
		return new ImageIcon(Icons.class.getResource("icons/" + strFile));
	}
}

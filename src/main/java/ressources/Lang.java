package ressources;

/**
 * Holds the interface labels as public static fields that are not final, so any code can reassign
 * a label at runtime and every later reader sees the new text. Strings are immutable, so a value
 * already read keeps the text it had.
 */
public class Lang {

    /**
     * Titre par défaut des frames du simulateur.
     */
    public static String STR_SIMUL_FRAME_TITLE = "SOS Project Simulation";

    /**
     * Page d'accueil du l'interface SimulationFrame.
     */
    public static String STR_BTN_SHOW = "Nouvelle simulation...";

    /**
     * Intitulé général du bouton "Mettre à jour".
     */
    public static String STR_BTN_UPDATE = "Mettre à jour";

    /**
     * Page génération des objets du simulateur.
     */
    public static String STR_BTN_GENERATE_OBJECTS = "Lancer";

    /**
     * Intitulé général du bouton "Fermer".
     */
    public static String STR_BTN_CLOSE = "Fermer";

    /**
     * Intitulé général du bouton "Valider".
     */
    public static String STR_BTN_VALIDATE = "Valider";

    /**
     * Intitulé général du bouton "Annuler".
     */
    public static String STR_BTN_CANCEL = "Annuler";

    /**
     * Titre de la popup des propriétés de l'image.
     */
    public static String STR_TITLE_PROPERTIES = "Propriétés de l'image";

    /**
     * Titre de la popup de la normalisation de l'image.
     */
    public static String STR_TITLE_NORMALIZATION = "Normalisation de l'image";

    /**
     * Titre du manager d'objets.
     */
    public static String STR_TITLE_MANAGE_OBJECTS = "Distribution des objets.";

    /**
     * Titre du manager de générations d'objets de la simulation.
     */
    public static String STR_TITLE_GENERATE_OBJECTS = "Génération des objets";

    /**
     * Titre du manager de bruit de fond.
     */
    public static String STR_TITLE_BACK_NOISE = "Bruit de fond";

    /**
     * Titre du manager de bruit gaussien.
     */
    public static String STR_TITLE_GAUSSIAN_NOISE = "Bruit gaussien";

    /**
     * Titre du manager des bruits de la simulation.
     */
    public static String STR_TITLE_NOISES = "Bruits et déformations";

    /**
     * Titre du manager de l'intensité du pixel sélectionné.
     */
    public static String STR_TITLE_INTENSITY_STATS = "Intensité";

    /**
     * Titre du manager de la distribution de bruits sur l'image.
     */
    public static String STR_TITLE_DISTRIBUTION_STATS = "Distribution";

    /**
     * Titre du manager de dialogue d'informations.
     */
    public static String STR_TITLE_INFORMATIONS = "Informations";

    /**
     * Titre de l'éditeur de filtres.
     */
    public static String STR_TITLE_FILTERS_MANAGER = "Editeur de filtres";

    /**
     * Titre de l'éditeur de fonctions de distribution.
     */
    public static String STR_TITLE_DISTRIB_FUNCS_MANAGER = "Editeur de fonctions";

    /**
     * Titre de l'éditeur de bruits.
     */
    public static String STR_TITLE_NOISE_MANAGER = "Editeur de bruit";

    /**
     * Options sans fonction de distribution.
     */
    public static String STR_OPT_DISTRIB_NO = "Aucune fonction";

    /**
     * Options de distribution Fixe.
     */
    public static String STR_OPT_DISTRIB_1 = "Fixe";

    /**
     * Options sans fitlre.
     */
    public static String STR_OPT_FILTER_EMPTY = "Aucune valeur";

    /**
     * Description du filtre U.
     */
    public static String STR_OPT_FILTER_U_DESC = "lointain ultra-violet [0.365µm]";

    /**
     * Description du filtre B.
     */
    public static String STR_OPT_FILTER_B_DESC = "proche ultra-violet [0.440µm]";

    /**
     * Description du filtre V.
     */
    public static String STR_OPT_FILTER_V_DESC = "visible [0.525µm]";

    /**
     * Description du filtre R.
     */
    public static String STR_OPT_FILTER_R_DESC = "proche infra-rouge [0.600µm]";

    /**
     * Description du filtre I.
     */
    public static String STR_OPT_FILTER_I_DESC = "lointain infra-rouge [0.770µm]";

    /**
     * Description du filtre SPICA SP11.
     */
    public static String STR_OPT_FILTER_SP11_DESC = "SPICA option 1  [42.5 µm]";

    /**
     * Description du filtre SPICA SP12.
     */
    public static String STR_OPT_FILTER_SP12_DESC = "SPICA option 1  [79.0 µm]";

    /**
     * Description du filtre SPICA SP13.
     */
    public static String STR_OPT_FILTER_SP13_DESC = "SPICA option 1  [153.0 µm]";

    /**
     * Description du filtre SPICA SP31.
     */
    public static String STR_OPT_FILTER_SP31_DESC = "SPICA option 2  [32.5 µm]";

    /**
     * Description du filtre SPICA SP32.
     */
    public static String STR_OPT_FILTER_SP32_DESC = "SPICA option 2  [50.0 µm]";

    /**
     * Description du filtre SPICA SP33.
     */
    public static String STR_OPT_FILTER_SP33_DESC = "SPICA option 2  [80.0 µm]";

    /**
     * Description du filtre SPICA SP34.
     */
    public static String STR_OPT_FILTER_SP34_DESC = "SPICA option 2  [150.0 µm]";

    /**
     * Description du filtre SPITZER.
     */
    public static String STR_OPT_FILTER_SPTZ_DESC = "SPITZER  [24.0 µm]";

    /**
     * Titre des options de zone.
     */
    public static String STR_OPT_IMAGE_TITLE_ZONE = "Zone observée :";

    /**
     * Titre des options de couleur de l'image.
     */
    public static String STR_OPT_IMAGE_TITLE_COLOR_MONO = "Image monochromatique :";

    /**
     * Titre des options de couleur de l'image.
     */
    public static String STR_OPT_IMAGE_TITLE_COLOR_RGB = "Image colorisee RGB :";

    /**
     * Titre des options de normalisation de l'image.
     */
    public static String STR_OPT_IMAGE_TITLE_NORM = "Normalisation :";

    // Propriétés de l'image
    public static String STR_OPT_IMAGE_ZONE_SIZE = "Taille de l'image (L x H) en pixels : ";
    /**
     * Units in these labels follow the simulation fields: arcsec here matches
     * PARAM_PIXEL_RESOLUTION_ARCSEC in SimulationSpec.
     */
    public static String STR_OPT_IMAGE_ZONE_RES = "Résolution d'un pixel (arcsec) : ";
    public static String STR_OPT_IMAGE_COLOR_FILTER_MONO = "Filtre de l'observation : ";
    public static String STR_OPT_IMAGE_COLOR_FILTER_R = "Filtre de la couleur R : ";
    public static String STR_OPT_IMAGE_COLOR_FILTER_G = "Filtre de la couleur G : ";
    public static String STR_OPT_IMAGE_COLOR_FILTER_B = "Filtre de la couleur B : ";
    public static String STR_OPT_IMAGE_NORM_TYPE = "Type de normalisation : ";
    /**
     * The two normalisation types pair with STR_OPT_IMAGE_SUMARY_3_SEP and
     * STR_OPT_IMAGE_SUMARY_3_COM below.
     */
    public static String STR_OPT_IMAGE_NORM_TYPE_SEP = "Séparée";
    public static String STR_OPT_IMAGE_NORM_TYPE_COM = "Commune";
    /**
     * The delta is added on top of 255, as STR_OPT_IMAGE_SUMARY_3_MAX reads "maximum à 255 +
     * %delta_norm%": a delta of 45 gives a maximum of 300.
     */
    public static String STR_OPT_IMAGE_NORM_DELTA = "Delta normalisation (+ 255) : ";
    public static String STR_OPT_IMAGE_NORM_LOG = "Facteur de normalisation : ";

    /**
     * A word between two percent signs, such as %sizex%, marks a value to insert, so keep these
     * names unchanged when translating. With a 160 by 160 image at 1.42 arcsec this reads "Taille
     * de l'image : 160x160 px. Angle d'observation : 1.42 arcsec par pixel."
     */
    public static String STR_OPT_IMAGE_SUMARY_1 = "Taille de l'image : %sizex%x%sizey% px. Angle d'observation : %res% arcsec par pixel.";
    public static String STR_OPT_IMAGE_SUMARY_2_MONO = "Monochromatique (%filter%).";
    public static String STR_OPT_IMAGE_SUMARY_2_TRIO = "Colorisée RGB (%filterr%, %filterg%, %filterb%).";
    /**
     * The separate and common lines end with a comma and a space so that
     * STR_OPT_IMAGE_SUMARY_3_MAX can follow on the same line.
     */
    public static String STR_OPT_IMAGE_SUMARY_3_SEP = "Normalisation séparée, ";
    public static String STR_OPT_IMAGE_SUMARY_3_COM = "Normalisation commune, ";
    public static String STR_OPT_IMAGE_SUMARY_3_MAX = "maximum à 255 + %delta_norm%.";

    // Morphologie des objets
    public static String STR_OPT_MORPHO_TITLE_NB = "Types des galaxies présentes :";
    /**
     * Here "(%)" is a literal percent sign, not a placeholder.
     */
    public static String STR_OPT_MORPHO_NB_ELLIPT = "Galaxies elliptiques (%) : ";
    public static String STR_OPT_MORPHO_NB_SPIRAL = "Galaxies spirales (%) : ";
    public static String STR_OPT_MORPHO_NB_AIRY = "Discs d'Airy (%) : ";
    /**
     * The placeholder is followed by one more literal percent sign, so a value of 40 reads
     * "Galaxies elliptiques (40%)".
     */
    public static String STR_OPT_MORPHO_SUMARY_1 = "Galaxies elliptiques (%elliptic_percent%%)";
    public static String STR_OPT_MORPHO_SUMARY_2 = "Galaxies spirales (%spiral_percent%%)";

    // Distribution simulateur
    public static String STR_OPT_DISTRIB_TITLE_FIX = "Distribution statique :";
    public static String STR_OPT_DISTRIB_TITLE_FUNC = "Fonction de distribution :";
    public static String STR_OPT_DISTRIB_TITLE_SHOW = "Apercu de la distribution :";
    public static String STR_OPT_DISTRIB_TITLE_POSITION = "Position :";
    public static String STR_OPT_DISTRIB_FIX_NUMBER = "Nombre :";
    /**
     * Flux is in Jy, the unit of DISTRIBUTION_SIMPLE_RANGE_FLUX, whose default is "1e3..1e4".
     */
    public static String STR_OPT_DISTRIB_FIX_FLUX = "Plage du flux (Jy) :";
    public static String STR_OPT_DISTRIB_FUNC_FUNC = "Fonction :";
    public static String STR_OPT_DISTRIB_POSITION_RANGEX = "Plage positions X :";
    public static String STR_OPT_DISTRIB_POSITION_RANGEY = "Plage positions Y :";

    // Fixe : Nombre d'objet
    public static String STR_OPT_NUMBER_NUMBER_STATIC = "Nombre d'objets : ";
    /**
     * The first three lines are whole sentences covering X and Y together. The rest are halves: an
     * X fragment ends with a space and a Y fragment begins with "et" and ends with a full stop, so
     * one of each gives, for example, "X fixé à 10 et Y entre 1 et 160."
     */
    public static String STR_OPT_NUMBER_SUMARY_1_ALL = "Positionement aléatoire dans toute l'image.";
    public static String STR_OPT_NUMBER_SUMARY_1_SAME = "X et Y fixés à %pos%.";
    public static String STR_OPT_NUMBER_SUMARY_1_INT = "X et Y entre %posmin% et %posmax%.";
    public static String STR_OPT_NUMBER_SUMARY_1_XALL = "X quelconque ";
    public static String STR_OPT_NUMBER_SUMARY_1_XFIX = "X fixé à %posx% ";
    public static String STR_OPT_NUMBER_SUMARY_1_XINT = "X entre %xmin% et %xmax% ";
    public static String STR_OPT_NUMBER_SUMARY_1_YALL = "et Y quelconque.";
    public static String STR_OPT_NUMBER_SUMARY_1_YFIX = "et Y fixé à %posy%.";
    public static String STR_OPT_NUMBER_SUMARY_1_YINT = "et Y entre %ymin% et %ymax%.";
    public static String STR_OPT_NUMBER_SUMARY_2_FIXED = "Nombre fixé à %number% objet(s).";

    // Fixe : Distance de l'observateur
    public static String STR_OPT_DISTANCE_TITLE_DISTANCE = "Distance :";
    /**
     * Distances are in kiloparsecs in all three distance labels.
     */
    public static String STR_OPT_DISTANCE_DISTANCE_MANU = "Distances (Kparsec) entre : ";
    public static String STR_OPT_DISTANCE_SUMARY_2_FIXED = "Distances fixées à %dist% kilo parsec.";
    public static String STR_OPT_DISTANCE_SUMARY_2_INTER = "Distances entre %distmin% et %distmax% Kparsec.";

    public static final void loadFrench() {
    }

    public static final void loadEnglish() {
    }

    public static final void loadGerman() {
    }
}

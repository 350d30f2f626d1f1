package simulation;

import java.io.Serializable;
import java.util.Vector;

import kernel.Kernel;
import kernel.functions.FunctionsFactory;

import ressources.Lang;

import simulation.components.ImageMatrix;
import simulation.components.SOSFilter;
import simulation.components.SOSNoise;
import simulation.sources.SOSSource;

import ui.simulation.SFrame;

/**
 * Holds every setting of one simulation and the objects it produces: the image matrix, the source
 * list, the filters and the listeners. Most settings are public fields read and written directly,
 * with no check on their values.
 */
public class SimulationSpec implements Serializable {

    /**
     * The ID is fixed, so adding or removing fields does not by itself make Java refuse to read a
     * previously serialized spec.
     */
    private static final long serialVersionUID = 1L;

    //--------------------------------------------------------------------------   Canal couleur
    public static final int IMAGE_RGB = 0,
            IMAGE_MONO = 1,
            IMAGE_R = 2,
            IMAGE_G = 3,
            IMAGE_B = 4;

    //--------------------------------------------------------------------------   Type de distribution
    public static final int DISTRIBUTION_TYPE_SIMPLE = 1,
            DISTRIBUTION_TYPE_FUNCTION = 2,
            DISTRIBUTION_TYPE_SCRIPT = 3;

    //--------------------------------------------------------------------------   COMPOSANTS
    private int iFilter = 7;
    private SFrame frame = null;
    private ImageMatrix matrix = null;
    /**
     * The source list is guarded by this object's lock in the methods below, while getComponents
     * hands out the list itself.
     */
    private Vector lstComponents = new Vector();
    private Vector lstFilters = new Vector();
    private Vector lstListeners = new Vector();

    //--------------------------------------------------------------------------   PREFERENCES
    public boolean PREF_LOG_GENERATION = true;

    //--------------------------------------------------------------------------   CONSTANTES
    //  Taille de la matrice (image).
    public int PARAM_IMAGE_SIZE_X = 160;
    public int PARAM_IMAGE_SIZE_Y = 160;

    //  Temps d'observations en secondes.
    public double PARAM_OBSERVATION_TIME_S = 3600;

    //  Resolution d'un pixel.
    public double PARAM_PIXEL_RESOLUTION_ARCSEC = 1.42d;

    //  Diamètre du téléscope.
    public double PARAM_TELESCOPE_DIAMETER_M = 3.5d;

    //--------------------------------------------------------------------------
    //  Valeurs utiles à l'onglet Affichage...

    //  Niveau du zoom de l'image.
    public double DISPLAY_ZOOM_VALUE = 2d;

    //  Nombre total d'objet dans l'image.
    public int DISPLAY_OBJECTS_NUMBER = 0;

    //--------------------------------------------------------------------------
    //  Distribution des objets.

    //  Liste des fonctions de distributions.
    public Vector DISTRIBUTION_FUNCTIONS = new Vector();

    //  Type de fonction utilisée pour la distribution des objets.
    public int DISTRIBUTION_TYPE = DISTRIBUTION_TYPE_FUNCTION;

    //  Index de la fonction de distrib. objets sélectionnée dans la liste.
    public int DISTRIBUTION_FUNCTION_INDEX = 0;

    //  L'intervale des positions d'objets sur l'axe les X.
    public String DISTRIBUTION_SIMPLE_RANGE_X = "1..$x_max$";

    //  L'intervale des positions d'objets sur l'axe les Y.
    public String DISTRIBUTION_SIMPLE_RANGE_Y = "1..$y_max$";

    //  L'intervale des flux des objets.
    public String DISTRIBUTION_SIMPLE_RANGE_FLUX = "1e3..1e4";

    //  Le nombre d'objet à chaque génération.
    public String DISTRIBUTION_SIMPLE_NUMBER = "10";

    //  Code du script utilisé pour la distribution.
    public String DISTRIBUTION_SCRIPT = "##\n## Script de distribution des objets\n## \n## Parcouru de haut en bas lors de l'\u00e9tape de \n## distribution.\n##\n\n##\n## Voici comment placer un objet ponctuel\n# [ Intervale X ; Intervalle Y ; Intervalle Flux ; Nombre ]\n##\n## Exemples :\n# [ 50 ; 50; 1e3 ; 1  ]\n# [ 0..$x_max$ ; 0..$y_max$ ; 1e3..1e4 ; 100 ]\n\n##\n## Il est aussi possible d'utiliser des fonctions\n## de distribution plus complexes.\nspitzer2004\n";

    //--------------------------------------------------------------------------
    //  Options sur la génération d'objets.

    //  Indique si les objets sont générés directement lors de la distribution.
    public boolean GENERATION_AUTOMATIC = true;

    // Taille de l'image contenant un objet.
    public int GENERATION_OBJECTS_SIZE = 30;

    //  Indique si l'image est bruitée lorsque la distribution terminée.
    public boolean NOISIFICATION_AUTOMATIC = true;

    //--------------------------------------------------------------------------
    //  Génération du bruit.
    public Vector NOISES_VECTOR_ACTIVE = new Vector();

    public Vector NOISES_VECTOR_INACTIVE = new Vector();

    //  Fonction de génération du bruit final de l'image.
    public String NOISES_FORMULA = "##\n## Script de calcul des bruits\n## \n## Parcouru de bas en haut lors de l'\u00e9tape \n## d'ajout des bruits.\n##\n\n## Bruit total\nreturn: %bruit_fond% + %bruit_gaussien%\n\n## Bruit gaussien\nbruit_gaussien: gaussmcr( %mu% )\nmu: sqrt( %sigma1% * %sigma1% + %sigma2% * %sigma2% )\nsigma1: sqrt( %bruit_fond% + 1000 * %obs_time% + 100*100 )\nsigma2: sqrt( %objects_elec% )\n\n## Bruit de fond\nbruit_fond: fromJyPerSteradToElecPerPixel(%bruit_fond1%, %lambda%, %dlambda%, %obs_time%, %telesc_diam%, %pix_res%)\nbruit_fond1: 1e26 * ( 5.61e-8 * %fnd% + 1.133e-8 * (266/5770)^4 * %zod% )\nfnd: planck( %lambda%, 266 )\nzod: planck( %lambda%, 5770 )\n";

    //--------------------------------------------------------------------------
    //  Normalisation de l'image.

    //  Valeur à atteindre lors de la normalisation.
    public int NORMALISATION_VALUE = 500;

    //  Energie à appliquer à la normalisation.
    public double NORMALISATION_POWER = 1.0d;

    //--------------------------------------------------------------------------   Outils.
    //  Largeur en pixel de la zone de l'outil de la mesure de l'intensité des pixels.
    public int UTILS_INTENSITY_MEASURE_WIDTH = 1;

    /**
     * Crée une nouvelle spécification de simulation.
     */
    public SimulationSpec() {
        // Field initializers have already run here, so ImageMatrix receives this spec with its
        // sizes set but with no filters, noises or functions yet.
        try {
            // Instanciation de la matrice image.
            matrix = new ImageMatrix(this);

            //  Définition des filtres d'observations par défaut.
            lstFilters.add(new SOSFilter(Lang.STR_OPT_FILTER_U_DESC, 3.650e-07, 8.000e-08, SOSFilter.FILTER_U));
            // The second argument is the wavelength in metres and matches the value in the
            // description: 4.400e-07 m is 0.440 µm. The order of this list fixes the indices held
            // in iFilter.
            lstFilters.add(new SOSFilter(Lang.STR_OPT_FILTER_B_DESC, 4.400e-07, 1.000e-07, SOSFilter.FILTER_B));
            lstFilters.add(new SOSFilter(Lang.STR_OPT_FILTER_V_DESC, 5.250e-07, 7.000e-08, SOSFilter.FILTER_V));
            lstFilters.add(new SOSFilter(Lang.STR_OPT_FILTER_R_DESC, 6.000e-07, 1.300e-06, SOSFilter.FILTER_R));
            lstFilters.add(new SOSFilter(Lang.STR_OPT_FILTER_I_DESC, 7.700e-07, 2.300e-06, SOSFilter.FILTER_I));
            lstFilters.add(new SOSFilter(Lang.STR_OPT_FILTER_SP11_DESC, 4.250e-05, 3.100e-05));
            lstFilters.add(new SOSFilter(Lang.STR_OPT_FILTER_SP12_DESC, 7.900e-05, 4.200e-05));
            lstFilters.add(new SOSFilter(Lang.STR_OPT_FILTER_SP13_DESC, 1.530e-04, 1.060e-04));
            lstFilters.add(new SOSFilter(Lang.STR_OPT_FILTER_SP31_DESC, 3.250e-05, 1.500e-05));
            lstFilters.add(new SOSFilter(Lang.STR_OPT_FILTER_SP32_DESC, 5.000e-05, 2.000e-05));
            lstFilters.add(new SOSFilter(Lang.STR_OPT_FILTER_SP33_DESC, 8.000e-05, 4.000e-05));
            lstFilters.add(new SOSFilter(Lang.STR_OPT_FILTER_SP34_DESC, 1.500e-04, 1.100e-04));
            lstFilters.add(new SOSFilter(Lang.STR_OPT_FILTER_SPTZ_DESC, 2.400e-05, 4.800e-06));

            //  Bruit par défaut.
            NOISES_VECTOR_ACTIVE.add(new SOSNoise("Bruit de fond", "#\n# Simule le bruit de fond\n#\n\nreturn: fromJyPerSteradToElecPerPixel(%bruit_fond%, %lambda%, %dlambda%, %obs_time%, %telesc_diam%, %pix_res%)\n\n\nbruit_fond: 1e26 * ( 5.61e-8 * %fnd% + 1.133e-8 * (266/5770)^4 * %zod% )\n\n\nfnd: planck( %lambda%, 266 )\n\nzod: planck( %lambda%, 5770 )\n\n"));
            // Each script line defines a name with an expression. return: gives the result, and
            // %name% refers either to another line of the same script or, like %obs_time% here, to
            // a name the script does not define.
            NOISES_VECTOR_ACTIVE.add(new SOSNoise("Bruit poissonien", "#\n# Simule le bruit poissonien\n#\n\n## Bruit total\nreturn: gaussmcr( %mu% )\n\nmu: sqrt( %sigma1% * %sigma1% + %sigma2% * %sigma2% )\nsigma1: sqrt( %noised_elec%-%objects_elec% + 1000 * %obs_time% + 100*100 )\nsigma2: sqrt( %objects_elec% )\n"));

            //  Chargement des fonction par défaut.
            DISTRIBUTION_FUNCTIONS.add(FunctionsFactory.parse("spitzer2004", "Spitzer, Lagache G., Dole H., Puget J-L., et al, 2004", "lpoints:[0.9E-7;NaN][1.0E-7;1.475E9][1.0E-6;1.303E9][1.0E-5;6.500E8][1.0E-4;2.512E8][1.0E-3;8.695E7][1.0E-2;1.567E7][1.0E-1;2.5692E5][1.0;3.4378E3][1.0E1;1.0616E2][1.0E2;3.1950341][7.94E2;1.93859E-02][9.0E2;NaN]", null));
            // spitzer2004 is added first, so the default DISTRIBUTION_FUNCTION_INDEX of 0 selects
            // it. The default DISTRIBUTION_SCRIPT also calls it by that name on its last line, so
            // renaming it breaks both.
            DISTRIBUTION_FUNCTIONS.add(FunctionsFactory.parse("spitzer2005", "Spitzer, Pearson C., 2005 (to fix in good units)", "points:[0.031;NaN][0.032;501187][0.1;1584893][0.32;3162277][1;1584893][3.2;1258925][10;1258925][32;1584893][100;1778279][125;NaN]", null));
        } catch (Exception ex) {
            // Any failure is only reported. The spec is still built, every step after the failing
            // one is skipped, and so matrix may stay null and the lists may be short.
            Kernel.fireError(getClass().getName(), "SimulationSpec()", ex);
        }
    }

    /**
     * Déclenche le changement d'état de la simulation.
     */
    private final void fireSimulationStateChanged() {
        // A listener that throws is ignored so that the others are still notified. The value sent
        // is the field, already updated by setSimulating.
        for (int i = 0; i < lstListeners.size(); i++) {
            try {
                ((_SimulationSpecListener) lstListeners.get(i)).onSimulationStateChanged(blSimulating);
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Déclenche le début d'une distribution d'un objet dans l'image.
     */
    public final void fireSimulationStartDistribution() {
        // The state is set first, so listeners hear onSimulationStateChanged(true) before the
        // start event, and only when no simulation was already marked as running.
        setSimulating(true);

        // As in every event loop here, an exception from one listener does not stop the rest.
        for (int i = 0; i < lstListeners.size(); i++) {
            try {
                ((_SimulationSpecListener) lstListeners.get(i)).onSimulationStartDistribution();
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Déclenche le début de la génération d'une liste d'objet.
     */
    public final void fireSimulationStartGeneration() {
        // As for distribution, any state change is sent before this event; the same holds for
        // noisation and normalization below.
        setSimulating(true);

        for (int i = 0; i < lstListeners.size(); i++) {
            try {
                ((_SimulationSpecListener) lstListeners.get(i)).onSimulationStartGeneration();
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Déclenche le début de une noisification de l'image.
     */
    public final void fireSimulationStartNoisation() {
        setSimulating(true);

        for (int i = 0; i < lstListeners.size(); i++) {
            try {
                ((_SimulationSpecListener) lstListeners.get(i)).onSimulationStartNoisation();
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Déclenche le début de la normalisation de l'image.
     */
    public final void fireSimulationStartNormalization() {
        setSimulating(true);

        for (int i = 0; i < lstListeners.size(); i++) {
            try {
                ((_SimulationSpecListener) lstListeners.get(i)).onSimulationStartNormalization();
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Déclenche le changement de source de la liste.
     */
    public final void fireSimulationComponentsListChanged() {
        for (int i = 0; i < lstListeners.size(); i++) {
            try {
                ((_SimulationSpecListener) lstListeners.get(i)).onSimulationComponentsListChanged();
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Déclenche le changement de nombre de source de la liste.
     *
     * @param iGeneratedNumber Le nombre d'objet généré actuellement.
     */
    public final void fireSimulationGeneratedComponentsChanged(int iGeneratedNumber) {
        for (int i = 0; i < lstListeners.size(); i++) {
            try {
                ((_SimulationSpecListener) lstListeners.get(i)).onSimulationGeneratedComponentsChanged(iGeneratedNumber);
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Déclenche un affichage de log. L'option des préférences PREF_LOG_GENERATION
     * empêche le déplacement du log si désactivée.
     *
     * @param strLog Message à afficher.
     */
    public final void fireLog(String strLog) {
        // Messages are dropped without notice until setMainFrame is called, and whenever
        // PREF_LOG_GENERATION is false.
        if (frame != null && PREF_LOG_GENERATION) {
            frame.fireLog(strLog);
        }
    }

    /**
     * Déclenche un affichage de log. L'option des préférences PREF_LOG_GENERATION
     * empêche le déplacement du log si désactivée.
     *
     * @param strLog Message à afficher.
     * @param blRet true si le texte suivant doit s'afficher sur une nouvelle
     * ligne.
     */
    public final void fireLog(String strLog, boolean blRet) {
        if (frame != null && PREF_LOG_GENERATION) {
            frame.fireLog(strLog, blRet);
        }
    }

    /**
     * Assigned only in setSimulating, so every change reaches the listeners.
     */
    private boolean blSimulating = false;

    /**
     * Indique si une simulation est en cours.
     *
     * @return true si une simulation est en cours.
     */
    public final boolean isSimulating() {
        return blSimulating;
    }

    /**
     * Défini si une simulation est en cours.
     *
     * @param blSimulating true si une simulation est en cours.
     */
    public final void setSimulating(boolean blSimulating) {
        // Successive start events all set true; this guard sends the state change only once.
        if (this.blSimulating != blSimulating) {
            this.blSimulating = blSimulating;
            fireSimulationStateChanged();
        }
    }

    //--------------------------------------------------------------------------   GETTERS D'INSTANCES
    /**
     * Retourne la fenêtre principale associée à la simulation.
     *
     * @return La SFrame associé à la simulation.
     */
    public final SFrame getMainFrame() {
        return frame;
    }

    /**
     * Défini la fenêtre principale associée à la simulation.
     *
     * @param frame La SFrame associé à la simulation.
     */
    public final void setMainFrame(SFrame frame) {
        this.frame = frame;
    }

    /**
     * Retourne la liste des composants ajoutés de la simulation. Seul l'ajout,
     * la suppression et le vidage de la liste doit se faire par ce biais. Pas
     * de transfert de référence.
     *
     * @return Une vector de SOSSource.
     */
    public final synchronized Vector getComponents() {
        // This is the live list, not a copy. Changes made through it skip this object's lock,
        // though each Vector method still locks the Vector itself.
        return lstComponents;
    }

    /**
     * Supprime l'intégralité des composants de la liste.
     */
    public final synchronized void clearComponents() {
        lstComponents.clear();
    }

    /**
     * Ajoute un composant à la liste.
     *
     * @param component Composant à ajouter.
     */
    public final synchronized void addComponent(SOSSource component) {
        lstComponents.add(component);
    }

    /**
     * Supprime un composant de la liste
     *
     * @param component Composant à supprimer.
     */
    public final synchronized void removeComponent(SOSSource component) {
        lstComponents.remove(component);
    }

    /**
     * Retourne l'image générée par la simulation. Pas de transfert de
     * référence. Seule les méthodes d'ajout de pixel doivent être utilisées.
     *
     * @return L'ImageMatrix générée.
     */
    public ImageMatrix getMatrix() {
        // Null if the constructor failed before the matrix was created.
        return matrix;
    }

    /**
     * Ajoute un écouteur de simulation.
     *
     * @param listener Ecouteur à ajouter
     */
    public final void addListener(_SimulationSpecListener listener) {
        lstListeners.add(listener);
    }

    /**
     * Supprime un écouteur de simulation.
     *
     * @param listener Ecouteur à supprimer
     */
    public final void removeListener(_SimulationSpecListener listener) {
        lstListeners.remove(listener);
    }

    /**
     * Retourne la liste des filtres disponibles (valeurs par défaut et ajoutés
     * par l'utilisateur).
     *
     * @return Le vecteur contenant les filtres.
     */
    public final Vector getFilters() {
        return lstFilters;
    }

    /**
     * Définir la liste des filtres disponibles.
     *
     * @param lstFilters Le vecteur contenant les filtres.
     */
    public final void setFilters(Vector lstFilters) {
        // The selected index is not checked against the new list.
        this.lstFilters = lstFilters;
    }

    //--------------------------------------------------------------------------   GETTERS / SETTERS SIMPLES
    /**
     * Retourne l'index du filtre monochromatique sélectionné.
     *
     * @return L'index du filtre sélectionné.
     */
    public final int getFilterIndexMono() {
        return iFilter;
    }

    /**
     * Défini l'index du filtre monochromatique sélectionné.
     *
     * @param iFilter L'index du filtre sélectionné.
     */
    public final void setFilterIndexMono(int iFilter) {
        // No range check here; an index outside the list fails only later, in getFilterMono.
        this.iFilter = iFilter;
    }

    /**
     * Vrai filtre de la simulation, retourné à partir de l'index enregistré.
     *
     * @return Le filtre en cours de la simulation.
     */
    public final SOSFilter getFilterMono() {
        // Vector.get throws ArrayIndexOutOfBoundsException for an index outside the list. The
        // default index 7 is the eighth filter added by the constructor, SP13 at 153 µm.
        return (SOSFilter) lstFilters.get(iFilter);
    }
}

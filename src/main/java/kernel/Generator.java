package kernel;

import java.io.BufferedWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import kernel.functions.FuncFunction;
import kernel.functions.FunctionsFactory;
import kernel.functions._Function;
import kernel.maths.Maths;
import kernel.maths.Random;
import kernel.maths.conversions.FromArcsecSq;
import kernel.maths.conversions.FromJy;

import simulation.SimulationSpec;
import simulation.components.SOSNoise;
import simulation.sources.AiryPoint;
import simulation.sources.SOSSource;

/**
 * <p>Utilitaire responsable de la gestion de la génération des simulations.</p>
 * 
 * <p>Basé sur les opérations suivantes :<br>
 * <ul>
 * <li>substitution, dans les formules fournies, des expression &#37;xxx&#37; par le bon calcul.</li>
 * <li>création d'une matrice temporaire représentant un objet unitaire.</li>
 * <li>pour chaque objet, calcul de l'intensité unitaire en tout point de la matrice puis
 * multiplication par le flux de l'objet et ajout dans la matrice générale.</li>
 * <li>passage de l'intégralité de l'image (intensités) en nombre d'électrons.</li>
 * <li>ajout des <i>n</i> différents bruits actifs.</li>
 * <li>normalisation de la matrice et création de l'image en tant que telle.</li>
 * </ul>
 * </p>
 * 
 */
public class Generator {
	public static final int GENERATE_FROM_BEGINING = 1; // GENERATE_FROM_DISTRIBUTION
	public static final int GENERATE_FROM_DISTRIBUTION = 2;
	public static final int GENERATE_FROM_GENERATION = 3;
	public static final int GENERATE_FROM_NOISES = 4;
	public static final int GENERATE_FROM_NORMALIZATION = 5;
	
	/**
	 * Déclenchement de la génération d'une image.
	 * <p>Attention : cette méthode n'est pas restée en <i>private</i> car l'algorithme de génération est long,
	 * afin de ne pas geler la boucle &amp; l'affichage, le travail lourd est confié à un thread. Cette méthode doit
	 * donc être utilisée pour interfacer avec ce thread.</p>
	 * @param simulSpec le projet SOS à partir duquel l'image doit être générée.
	 * @param iGenerationType le type de la génération : de début à fin ou depuis certaines étapes au milieu.
	 */
	public static final void generate(final SimulationSpec simulSpec, final int iGenerationType) {
		generate(simulSpec, iGenerationType, true);
	}
	
	/**
	 * Déclenchement de la génération d'une image.
	 * <p>Attention : cette méthode n'est pas restée en <i>private</i> car l'algorithme de génération est long,
	 * afin de ne pas geler la boucle &amp; l'affichage, le travail lourd est confié à un thread. Cette méthode doit
	 * donc être utilisée pour interfacer avec ce thread.</p>
	 * @param simulSpec le projet SOS à partir duquel l'image doit être générée.
	 * @param iGenerationType le type de la génération : de début à fin ou depuis certaines étapes au milieu.
	 * @param blThread <code>true</code> si la génération doit se faire dans un thread afin de limiter le blocage
	 * de la boucle d'exécution.
	 */
	public static final void generate(final SimulationSpec simulSpec, final int iGenerationType, final boolean blThread) {
		try {
			// When threaded, this returns at once, and the catch below only covers starting the
			// thread. Errors during generation are reported by unthreadedGeneration.
			if(blThread) {
				// création du thread qui se charge de faire tourner la génération.
				Thread t = new Thread() {
					public void run() {
						unthreadedGeneration(simulSpec, iGenerationType);
					}
				};
				
				// démarrage du thread.
				t.start();
			}
			else
				unthreadedGeneration(simulSpec, iGenerationType);
		}
		catch(Exception ex) {
			Kernel.fireError(Generator.class.getName(), "generate()", ex);
		}
	}
	
	/**
	 * Déclenchement de la génération d'une image dans le thread appelant ; ne pas utiliser en direct
	 * sauf dans des cas où l'on a déjà un thread <i>ad hoc</i>.
	 * @param simulSpec le projet SOS à partir duquel l'image doit être générée.
	 * @param iGenerationType le type de la génération : de début à fin ou depuis certaines étapes au milieu.
	 */
	static final void unthreadedGeneration(SimulationSpec simulSpec, int iGenerationType) {
		try {
			// la simulation tourne !
			simulSpec.setSimulating(true);
			
			simulSpec.fireLog("");
			simulSpec.fireLog("::*******************");
			simulSpec.fireLog("::STARTING GENERATION");
			simulSpec.fireLog("::*******************");
			simulSpec.fireLog(" | ");
			simulSpec.fireLog(" | ");
			
			// Stages chain forward. Distribution continues into generation when
			// GENERATION_AUTOMATIC is set, generation into noises when NOISIFICATION_AUTOMATIC is
			// set, and noises always into normalization. Beginning and distribution start at the
			// same point, and an unknown type runs no stage.
			switch(iGenerationType) {
				case GENERATE_FROM_BEGINING : {
						// effacement systématique de la liste des composants / distribution d'objets
						generateFromDistribution(simulSpec);
					}
				break;
				case GENERATE_FROM_DISTRIBUTION : {
						// effacement systématique de la liste des composants / distribution d'objets
						generateFromDistribution(simulSpec);
					}
				break;
				case GENERATE_FROM_GENERATION : {
						// génération des objets
						generateFromGeneration(simulSpec);
					}
				break;
				case GENERATE_FROM_NOISES : {
						// génération des bruits
						generateFromNoises(simulSpec);
					}
				break;
				case GENERATE_FROM_NORMALIZATION : {
						// normalisation et création d'image
						generateFromNormalization(simulSpec);
					}
				break;
			}
			
			simulSpec.fireLog(" | ");
			simulSpec.fireLog(" \\_  fin.");
			
			// la simulation est terminée !
			simulSpec.setSimulating(false);
		}
		catch(Exception ex) {
			Kernel.fireError(Generator.class.getName(), "unthreadedGeneration()", ex);
		}
	}
	
	/** Distribution des objets de manière aléatoire pour créer la population.
	 * <p>La distribution dépend du mode de distribution choisi (simple, fonction ou script).</p>
	 */
	private static final void generateFromDistribution(SimulationSpec simulSpec) {
		try {			
			simulSpec.fireSimulationStartDistribution();
			simulSpec.fireLog(" | :: DISTRIBUTION D'OBJETS ::");
			simulSpec.fireLog(" |  | ");
			
			// effacement de l'ancienne liste des composants.
			// important : cette opération doit toujours avoir lieu au début du processus de distribution.
			simulSpec.clearComponents();
			
			// String contenant le texte pour distribuer tous les objets ; la gestion de la distribution a été
			// synchronisée afin de n'avoir qu'un seul comportement.
			// une string vide peut survenir si des éditeurs sont évidés ; ce n'est pas une erreur.
			String[] tabl = null;
			
			// distribution selon le type de distribution choisi par l'utilisateur.
			switch(simulSpec.DISTRIBUTION_TYPE) {
				case SimulationSpec.DISTRIBUTION_TYPE_SIMPLE : {
						// Simple mode is turned into one "[x;y;flux;number]" entry so it goes
						// through the same parser as script lines.
						tabl = new String[] {
							"["
								+ simulSpec.DISTRIBUTION_SIMPLE_RANGE_X
								+ ";"
								+ simulSpec.DISTRIBUTION_SIMPLE_RANGE_Y
								+ ";"
								+ simulSpec.DISTRIBUTION_SIMPLE_RANGE_FLUX
								+ ";"
								+ simulSpec.DISTRIBUTION_SIMPLE_NUMBER 
						+ "]"};
					}
				break;
				case SimulationSpec.DISTRIBUTION_TYPE_FUNCTION : {
						// Only the selected function's name is passed here, and distributeFunction
						// looks it up again by that name.
						tabl = new String[] {((_Function)simulSpec.DISTRIBUTION_FUNCTIONS.get(simulSpec.DISTRIBUTION_FUNCTION_INDEX)).getName()};
					}
				break;
				case SimulationSpec.DISTRIBUTION_TYPE_SCRIPT : {
						tabl = cleanFunctionText(simulSpec.DISTRIBUTION_SCRIPT).split("\n");
					}
				break;
				default : {
						simulSpec.fireLog(" |  | Type de distribution inconnu.");
						simulSpec.fireLog(" |  | ");
						simulSpec.fireLog(" |  \\_erreur.");
						simulSpec.fireLog(" | ");
						return;
					}
			}
			
			// distribution ; total de points distribués pour statistiques.
			int nb = 0;
			for(int i = 0; i < tabl.length; i++) {
				// chaque entrée est occultée en cas de problème afin de ne pas stopper le transfert.
				try {
					// Lines starting with "[" are point specifications. Any other non-empty line
					// is taken as the name of a distribution function.
					if(tabl[i].startsWith("[")) {
						// chaque ponctuel a une méthode de génération particulière : cette fonction l'interprète
						// et le distribue.
						nb += distributePoint(simulSpec, tabl[i]);
					}
					else {
						if(tabl[i] != null && tabl[i].length() > 0)
							nb += distributeFunction(simulSpec, tabl[i]);
					}
				}
				catch(Exception ex) {
					Kernel.fireError(Generator.class.getName(), "generateFromDistribution()*", ex);
				}
			}
			
			// information sur le nombre total d'objets.
			simulSpec.fireLog(" |  | total : " + nb + " objet(s) distribués");
			
			// le projet déclenche cet évènement de modification.
			simulSpec.fireSimulationComponentsListChanged();
			
			if(simulSpec.GENERATION_AUTOMATIC) {
				// enchaînement direct sur la génération des objets.
				simulSpec.fireLog(" |  | ");
				simulSpec.fireLog(" |  \\_fin.");
				simulSpec.fireLog(" | ");
				generateFromGeneration(simulSpec);
			}
			else {
				// on s'assure que la matrice des objets SOIT VRAIMENT effacée.
				simulSpec.getMatrix().resetObjects();
				
				// fin de la distribution.
				simulSpec.fireLog(" |  | ");
				simulSpec.fireLog(" |  \\_fin.");
				simulSpec.fireLog(" | ");
			}
		}
		catch(Exception ex) {
			Kernel.fireError(Generator.class.getName(), "generateFromDistribution()", ex);
		}
	}
	
	private static final void generateFromGeneration(SimulationSpec simulSpec) {
		try {
			simulSpec.fireSimulationStartGeneration();
			simulSpec.fireLog(" | :: GENERATION DES OBJETS ::");
			
			// on s'assure que la matrice des objets SOIT VRAIMENT effacée.
			simulSpec.getMatrix().resetObjects();

			// taille de la matrice temporaire de génération d'un objet.
			int iSizeMax = simulSpec.GENERATION_OBJECTS_SIZE;
			// The template is square, GENERATION_OBJECTS_SIZE on a side. A size of zero gives a
			// total of zero, so nothing is added. A negative size throws, and the catch below
			// reports it.
			double [][] tmp = new double[iSizeMax][iSizeMax];
			double dblVal; // intensité courante
			double dblTotalVal; // totaux trouvés.
			double dblFactor; // facteur final à appliquer au modèle unitaire
			SOSSource cpn; // composant en cours d'utilisation (autant réutiliser le même objet)
			double xDistFromCenter, yDistFromCenter; // distances au centre de l'objet
			
			// l'algorithme d'affichage repose sur la distinction totale entre les objets.
			// tout d'abord nous calculons les intensités unitaires d'un objet modèle : en appliquant successivement
			// l'intensité ramenée au pro-rata du flux et en translatant à la bonne position, l'intégralité des
			// points de tous les objets apparaît directement.
			
			// première étape : calcul intégral des intensités unitaires
			// le but n'est pas le calcul en soi mais bien d'obtenir une série de ratios.
			dblTotalVal = 0;
			
			// récupération de l'objet servant de modèle.
			Vector lstComponents = simulSpec.getComponents();
			if(lstComponents != null && lstComponents.size() > 0) {
				cpn = (SOSSource)lstComponents.get(0);
				for(int y = 0; y < iSizeMax; y++) {
					for(int x = 0; x < iSizeMax; x++) {
						// le point (x,y) correspond à la position sur la grille temporaire.
						// pour calculer l'intensité, il faut calculer la distance entre le point concerné (x,y) et
						// la position de l'objet unitaire ; le centre des pixels est pris en (0.5,0.5).
						xDistFromCenter = (int)cpn.getPosX() - cpn.getPosX() - (iSizeMax / 2) + x + 0.5;
						yDistFromCenter = (int)cpn.getPosY() - cpn.getPosY() - (iSizeMax / 2) + y + 0.5;
						
						// calcul de l'intensité unitaire.
						dblVal = cpn.calculateIntensity(xDistFromCenter, yDistFromCenter, simulSpec);
						
						// ajout dans le total de l'intensité.
						dblTotalVal += dblVal;
						
						// mise en mémoire
						tmp[x][y] = dblVal;
					}
				}
				
				// ajout systématique sur la matrice générale de chaque objet.
				int xAbsStart, yAbsStart;
				int j = 0; // sera incrémenté à chaque passage dans la boucle
				// parcours de la liste des composants.
				for(int i = 0; i < lstComponents.size(); i++) {
					cpn = (SOSSource)lstComponents.get(i);
					
					// position absolue du coin de la matrice temporaire dans l'image.
					xAbsStart = (int)cpn.getPosX() - (iSizeMax / 2);
					yAbsStart = (int)cpn.getPosY() - (iSizeMax / 2);
					
					// si l'objet est significatif
					if(dblTotalVal > 0) {
						// calcul du facteur à appliquer
						dblFactor = cpn.getTotalFlux() / dblTotalVal;
						for(int y = 0; y < iSizeMax; y++) {
							for(int x = 0; x < iSizeMax; x++) {
								// seuls les points visibles à l'image sont ajoutés.
								if(		xAbsStart + x > -1
										&& xAbsStart + x < simulSpec.PARAM_IMAGE_SIZE_X
										&& yAbsStart + y > -1
										&& yAbsStart + y < simulSpec.PARAM_IMAGE_SIZE_Y) {
									
									// calcul de la nouvelle valeur
									dblVal = tmp[x][y] * dblFactor;
									
									// conversion en électrons
									dblVal = FromJy.toElec(	dblVal,
											simulSpec.getFilterMono().lambdaCenterInMeter(), // longueur d'onde du filtre (en mètre)
											simulSpec.getFilterMono().dlambdaInMeter(), // largeur du filtre (en mètre)
											simulSpec.PARAM_OBSERVATION_TIME_S, // temps de pause (en secondes)
											simulSpec.PARAM_TELESCOPE_DIAMETER_M // diamètre primaire du télescope (en mètre)
										);
									
									// ajout dans la matrice finale.
									simulSpec.getMatrix().addObjectsElectrons(xAbsStart + x, yAbsStart + y, dblVal);
								}
							}
						}
					}
					
					// mise à jour de l'avancement du calcul, tous les 100 composants.
					if(++j > 100) {
						j = 0;
						simulSpec.fireSimulationGeneratedComponentsChanged(i);
					}
				}
			}
			
			simulSpec.fireLog(" |  | ");
			simulSpec.fireLog(" |  \\_fin.");
			simulSpec.fireLog(" | ");
			
			if(simulSpec.NOISIFICATION_AUTOMATIC) {
				generateFromNoises(simulSpec);
			}
		}
		catch(Exception ex) {
			Kernel.fireError(Generator.class.getName(), "generateFromGeneration()", ex);
		}
	}
	
	private static final void generateFromNoises(SimulationSpec simulSpec) {
		try {
			FuncFunction func = null;
			SOSNoise noise = null;
			
			simulSpec.fireSimulationStartNoisation();
			simulSpec.fireLog(" | :: GENERATION DES BRUITS ::");
			
			// on s'assure que la matrice de bruits SOIT VRAIMENT effacée.
			simulSpec.getMatrix().resetNoises();			
			// Noises are applied in list order, each under its own index. validateNoise is called
			// for one noise before the next is parsed.
			for(int nbBruit = 0; nbBruit < simulSpec.NOISES_VECTOR_ACTIVE.size(); nbBruit++) {
				noise = (SOSNoise)simulSpec.NOISES_VECTOR_ACTIVE.get(nbBruit);
				
				// la variable strFormule sera substituée dans les cas de substitution (%telesc_diam%, etc.) ;
				// elle peut contenir des noms de calculs intermédiaires, auquel cas une substitution
				// est nécessaire.			
				String strFormule = computeFonction(noise.getFunction());			
				// computeFonction expands intermediate names first, so parameter placeholders
				// inside them are replaced here, in the final formula.
				strFormule = Kernel.replace(strFormule, "%obs_time%", ""+simulSpec.PARAM_OBSERVATION_TIME_S);
				strFormule = Kernel.replace(strFormule, "%pix_res%", ""+simulSpec.PARAM_PIXEL_RESOLUTION_ARCSEC);
				strFormule = Kernel.replace(strFormule, "%telesc_diam%", ""+simulSpec.PARAM_TELESCOPE_DIAMETER_M);
				strFormule = Kernel.replace(strFormule, "%lambda%", ""+simulSpec.getFilterMono().lambdaCenterInMeter());
				strFormule = Kernel.replace(strFormule, "%dlambda%", ""+simulSpec.getFilterMono().dlambdaInMeter());
				
				// The two per-pixel quantities become bare names so the parsed function reads them
				// as variables set for each pixel below.
				strFormule = Kernel.replace(strFormule, "%objects_elec%", "objects_elec");
				strFormule = Kernel.replace(strFormule, "%noised_elec%", "noised_elec");
	
				System.out.println(strFormule);
				func = (FuncFunction)FunctionsFactory.parse(	null,
																			null,
																			"func:" + strFormule,
																			null);
				
				// affichage de : on prévient.
				simulSpec.fireLog(" |  | ");
				simulSpec.fireLog(" |  | Fonction correctement parsee, ajout de : "+noise.getDescription()+"...");
	
				for(int x = 0; x < simulSpec.PARAM_IMAGE_SIZE_X; x++) {
					for(int y = 0; y < simulSpec.PARAM_IMAGE_SIZE_Y; y++) {
						// variables contextuelles objects_elec et noised_elec : l'utilisateur peut ainsi les
						// utiliser sans avoir à s'occuper d'une initialisation quelconque.
						func.setVariable("objects_elec",  simulSpec.getMatrix().getObjectsElectrons(x, y));
						func.setVariable("noised_elec", simulSpec.getMatrix().getNoisedElectrons(x, y));

						// calcul du bruit pour le pixel courant.
						simulSpec.getMatrix().setNoisedObjectsElectrons(x, y, nbBruit, func.yValue(0.));
					}
				}
				
				simulSpec.getMatrix().validateNoise(nbBruit);
			}
			
			simulSpec.fireLog(" |  | ");
			simulSpec.fireLog(" |  \\_fin.");
			simulSpec.fireLog(" | ");
			
			generateFromNormalization(simulSpec);
		}
		catch(Exception ex) {
			Kernel.fireError(Generator.class.getName(), "generateFromNoises()", ex);
		}
	}
	
	private static final void generateFromNormalization(SimulationSpec spec) {
		try {
			spec.fireSimulationStartNormalization();
			spec.fireLog(" | :: NORMALISATION ET CREATION DE L'IMAGE ::");
			
			spec.getMatrix().normalize();
			spec.getMatrix().createImage();
			
			spec.fireLog(" |  | ");
			spec.fireLog(" |  \\_fin.");
			spec.fireLog(" | ");
		}
		catch(Exception ex) {
			Kernel.fireError(Generator.class.getName(), "generateFromNormalization()", ex);
		}
		
	}
	
	/**
	 * Substitution des noms des calculs intermédiaires dans une formule ; le résultat
	 * de cette opération est la formule substituée, ou <code>null</code> si aucune ligne
	 * RETURN n'a été trouvée ou en cas d'erreur.
	 * @param strSource string d'entrée, à substituer.
	 * @return la string substituée.
	 */
	private static final String computeFonction(String strSource) {
		String strDest = null;
		try {
			if(strSource == null) return null;
			
			// suppression des retours charriots, doublons de retours charriots et espaces inutiles.
			String[] tabl = cleanFunctionText(strSource).split("\n");
			
			if(tabl == null) return null;
			
			// l'utilisateur entre des lignes définies par Nom:Valeur, autant qu'il le souhaite.
			String currentName, currentValue, currentLine;
			
			Object key = null;
			
			Hashtable hash = new Hashtable();
	
			// parcours des lignes de la dernière à la première.
			for(int i = tabl.length - 1; i >= 0; i--) {
				currentLine = tabl[i];
				
				// The name is the text before the first colon. Lines with no colon, or starting
				// with one, are ignored.
				if(currentLine.indexOf(":") > 0) {
					// récupération du nom et de la valeur de la variable.
					currentName = currentLine.substring(0, currentLine.indexOf(":"));
					// Each value is wrapped in parentheses so an expanded name keeps its
					// precedence. Stored values are already expanded, so one pass over the table
					// is enough.
					currentValue = "(" + currentLine.substring(currentLine.indexOf(":") + 1) + ")";
						
					// substitution des noms des autres variables par leur forme développée.
					// rappel : la liste peut être vide, auquel cas il n'y a pas de substitution à faire.
					Enumeration e = hash.keys();
					while(e.hasMoreElements()) {
						key = e.nextElement();
						if(key != null)
							currentValue = Kernel.replace(currentValue, "%" + key + "%", (String)hash.get(key));
					}
					
					if("RETURN".equalsIgnoreCase(currentName)) {
						strDest = currentValue;
					}
					else {
						// ajout de la variable dans la liste.
						hash.put(currentName, currentValue);
					}
				}
			}
		}
		catch(Exception ex) {
			Kernel.fireError(Generator.class.getName(), "computeFonction()", ex);
		}
		
		return strDest;
	}
	
	/**
	 * Nettoyage du texte de la formule utilisateur : suppression des espaces, tabulations, commentaires (#),
	 * retours charriots en trop, etc.
	 * @param strSource string d'entrée.
	 * @return la string propre.
	 */
	private static final String cleanFunctionText(String strSource) {
		try {
			// A null source yields an empty string, which splits into one empty line that callers
			// skip.
			if(strSource == null) return "";

			String strDest = "";
			// Carriage returns become line breaks and double breaks are merged, so "\r\n" text
			// splits into the same lines as "\n" text.
			String strMod = Kernel.replace(strSource, "\r", "\n");
			strMod = Kernel.replace(strMod, "\n\n", "\n");
			
			boolean blComm = false;
	
			// All spaces and tabs are removed, even inside names or expressions. "#" drops text up
			// to the end of its line but keeps the line break, so the line structure is preserved.
			for(int i = 0; i < strMod.length(); i++) {
				if(blComm) {
					if(strMod.charAt(i) == '\n') {
						blComm = false;
						strDest = strDest + strMod.charAt(i);
					}
				}
				else {
					if(strMod.charAt(i) == '#')
						blComm = true;
					else {
						if(strMod.charAt(i) != '\t') {
							if(strMod.charAt(i) != ' ')
								strDest = strDest + strMod.charAt(i);
						}
					}
				}
			}
			
			return strDest;
		}
		catch(Exception ex) {
			Kernel.fireError(Generator.class.getName(), "cleanFunctionText()", ex);
			
			// On failure the raw input is returned, with nothing stripped.
			return strSource;
		}
	}
	
	/**
	 * Distribution aléatoire d'objets et insertion dans le projet SOS.
	 * @param spec le projet SOS sur lequel l'image doit être générée.
	 * @param iNumber nombre d'objets à distribuer.
	 * @param fluxMin flux minimal en Jy.
	 * @param fluxMax flux maximal en Jy.
	 * @param xMin position minimale en X.
	 * @param xMax position maximale en X.
	 * @param yMin position minimale en Y.
	 * @param yMax position maximale en Y.
	 */
	private static final void distributeObject(SimulationSpec spec, int iNumber, double fluxMin, double fluxMax, double xMin, double xMax, double yMin, double yMax) {
		try {
			// nous supposons qu'il n'y a pas de problèmes de valeurs.
			double X, Y, flux;
			for(int i = 0; i < iNumber; i++) {
				// Equal bounds fix the value without a draw. Otherwise each coordinate and the
				// flux are drawn independently for each object.
				X = xMin == xMax ? xMin :Random.randomDouble(xMin, xMax);
				Y = yMin == yMax ? yMin :Random.randomDouble(yMin, yMax);
				flux = fluxMin == fluxMax ? fluxMin :Random.randomDouble(fluxMin, fluxMax);
				spec.addComponent(new AiryPoint(X, Y, flux));
			}
		}
		catch(Exception ex) {
			Kernel.fireError(Generator.class.getName(), "distributeObject()", ex);
		}
	}

	/**
	 * Distribution des points dans une image à partir d'un type de distribution simple.
	 * <p>Le point est exploité par la méthode <code>split()</code>.</p>
	 * @param spec le projet SOS sur lequel l'image doit être générée.
	 * @param strPoint texte du ponctuel à distribuer.
	 * @return le nombre d'objets réellement distribués, à des fins de statistiques ; en cas de problèmes
	 * bloquants, zéro est retourné.
	 */
	private static final int distributePoint(SimulationSpec spec, String strPoint) {
		try {
			int nb = 0;

			// substitution des bornes maximales de l'image.
			String replaced = Kernel.replace(strPoint.toUpperCase(), "$X_MAX$", "" + (spec.PARAM_IMAGE_SIZE_X - 1));
			replaced = Kernel.replace(replaced, "$Y_MAX$", "" + (spec.PARAM_IMAGE_SIZE_Y - 1));
			
			// séparation des points... avec protection embarquée si le point n'est pas correct.
			// format strPonc = [x;y;flux;number]
			String[] tablPonc = ("]" + replaced + "[").split("\\]\\[");
			String[] tablPoint;
			double xMin, xMax, yMin, yMax, fluxMin, fluxMax;
			
			// pour chaque type de ponctuel dans la chaîne, il est nécessaire de le distribuer.
			for(int j = 0; j < tablPonc.length; j++) {
				try {
					// The shortest valid entry, "1;1;1;1", has 7 characters, and anything of 3 or
					// fewer is skipped. Each entry has its own try, so a malformed one is reported
					// and the others are still distributed.
					if(tablPonc[j] != null && tablPonc[j].length() > 3) {
						// décomposition de la string : le ponctuel doit obligatoirement comporter 4 colonnes.
						// le format est le suivant :
						// x;y;flux;nombre
						tablPoint = tablPonc[j].split("\\;");
						
						// traitement du champ x. On considère qu'une forme du type x = [min..max] est définie. Si
						// la borne max n'est pas définie x est fixé.
						if(tablPoint[0].indexOf("..") > -1) {
							xMin = Double.parseDouble(tablPoint[0].split("\\.\\.")[0]);
							xMax = Double.parseDouble(tablPoint[0].split("\\.\\.")[1]);
						}
						else
							xMin = xMax = Double.parseDouble(tablPoint[0]);
						
						// traitement du champ y. On considère qu'une forme du type y = [min..max] est définie.
						// Si la borne max n'est pas définie y est fixé.
						if(tablPoint[1].indexOf("..") > -1) {
							yMin = Double.parseDouble(tablPoint[1].split("\\.\\.")[0]);
							yMax = Double.parseDouble(tablPoint[1].split("\\.\\.")[1]);
						}
						else
							yMin = yMax = Double.parseDouble(tablPoint[1]);
						
						// traitement du champ flux. On considère qu'une forme du type f = [min..max] est définie.
						// Si la borne max n'est pas définie f est fixé.
						if(tablPoint[2].indexOf("..") > -1) {							
							fluxMin = Double.parseDouble(tablPoint[2].split("\\.\\.")[0]);
							fluxMax = Double.parseDouble(tablPoint[2].split("\\.\\.")[1]);
						}
						else
							fluxMin = fluxMax = Double.parseDouble(tablPoint[2]);
						
						// les valeurs ont été correctement récupérées ; il ne reste plus qu'à distribuer les points.
						distributeObject(spec, Integer.parseInt(tablPoint[3]), fluxMin, fluxMax, xMin, xMax, yMin, yMax);

						// incrémentation du total d'objets distribués pour statistiques.
						nb += Integer.parseInt(tablPoint[3]);
					}
				}
				catch(Exception ex) {
					Kernel.fireError(Generator.class.getName(), "distributePoint()*", ex);
				}
			}
			
			// valeur de retour.
			return nb;
		}
		catch(Exception ex) {
			Kernel.fireError(Generator.class.getName(), "distributePoint()", ex);
			return 0;
		}
	}

	/**
	 * Distribution des points dans une image à partir d'une loi de distribution (nombre d'objets par
	 * stéradian en fonction du flux).
	 * @param spec le projet SOS sur lequel l'image doit être générée.
	 * @param strFunction le nom de la fonction de distribution à utiliser.
	 * @return le nombre d'objets réellement distribués, à des fins de statistiques !
	 */
	private static final int distributeFunction(SimulationSpec spec, String strFunction) {
		try {
			_Function func = null;
			
			// recherche de la fonction SOS à partir de la liste des fonctions de distribution.
			for(int i = 0; i < spec.DISTRIBUTION_FUNCTIONS.size(); i++)
				if(strFunction.equalsIgnoreCase(((_Function)spec.DISTRIBUTION_FUNCTIONS.get(i)).getName()))
					func = (_Function)spec.DISTRIBUTION_FUNCTIONS.get(i);
			
			// la fonction n'existe pas !!! On prévient.
			if(func == null) {
				spec.fireLog(" |  | erreur, fonction inconnue : " + strFunction);
				return 0;
			}
			
			// la fonction existe, on peut l'utiliser afin de distribuer les points. On prévient qu'on passe à
			// une nouvelle fonction.
			spec.fireLog(" |  | distribution de : " + strFunction);
			
			// superficie réelle de l'image en stéradians : résolution ^2 * surface.
			double imgSurface = FromArcsecSq.toSterad(spec.PARAM_PIXEL_RESOLUTION_ARCSEC * spec.PARAM_PIXEL_RESOLUTION_ARCSEC) * spec.PARAM_IMAGE_SIZE_X * spec.PARAM_IMAGE_SIZE_Y;			
			double d = 0.1;
			int nb = 0, roundNumberPerImage;
			double numberPerSterad, numberPerImage, realX;
			
			// Flux is swept in log10 steps of 0.1 from 10^-8 to 10^4 Jy. Each bin is evaluated at
			// its centre, so the first one is at 10^-7.95.
			for(double x = -8; x < 4; x+= d) {
				// la valeur prise est celle du centre de l'intervalle (en log) de largeur d.
				realX = Maths.pow(10, x + (d / 2));
				numberPerSterad = func.yValue(realX);
				
				// le calcul donne le nombre d'objets par stéradian : multiplication par le nombre
				// de stéradians par image.
				if(numberPerSterad != Double.NEGATIVE_INFINITY) {
					numberPerImage = numberPerSterad * imgSurface;
					
					// le nombre d'objets n'est pas entier : il est arrondi plutôt que tronqué.
					roundNumberPerImage = (int)(numberPerImage + 0.49);
					// All objects in a bin get the same flux, realX, and positions uniform over
					// the whole image.
					distributeObject(spec, roundNumberPerImage, realX, realX, 0, spec.PARAM_IMAGE_SIZE_X, 0, spec.PARAM_IMAGE_SIZE_Y);
					nb += roundNumberPerImage;
				}
			}
			
			// valeurs distribuées !
			spec.fireLog(" |  |  | " + nb + " objet(s) distribués");
			spec.fireLog(" |  |  \\_ok.");
			spec.fireLog(" |  | ");
			
			return nb;
		}
		catch(Exception ex) {
			Kernel.fireError(Generator.class.getName(), "distributeFunction()", ex);
			spec.fireLog(" |  |  \\_erreur.");
			return 0;
		}
	}
	
	private static final String getInfo(String strTitle, String strValue) {
		String line = " " + strTitle + " ";
	
		try {
			// Padding keeps each line at 61 characters: three spaces plus title, dots and value.
			// Example: "count" and "42" get 51 dots. When title and value together exceed 58
			// characters, no dots are added.
			for(int i = 0; i < 58 - strTitle.length() - strValue.length(); i++)
				line += ".";
			line += " " + strValue + "\n";
		}
		catch(Exception ex) {
			Kernel.fireError(Generator.class.getName(), "getInfo()", ex);
		}
		
		return line;
	}
	
	/**
	 * Renvoie toutes les données sur le projet.
	 * <p>Les données concernent les valeurs numériques, les paramètres utilisateur,
	 * etc. Méthode utilisée pour l'exportation au format texte.</p>
	 * @param spec le projet SOS concerné.
	 * @param blAllData <code>true</code> si toutes les données sur la simulation doivent
	 * être préparées ; sinon, seuls les 1000 premiers composants sont listés.
	 * @param writer flux d'écriture optionnel dans lequel les données sont écrites au fur et à mesure.
	 * @return les données une fois formatées.
	 */
	public static final String generateInfos(SimulationSpec spec, boolean blAllData, BufferedWriter writer) {
		String infos = "";
		String footer = "";
		try {
			infos = 	"-------------------------------------------------------------\n" +
						"                    Simulation results                       \n" +
						"-------------------------------------------------------------\n" +
						" Copyright (C) 2006 SOS Project <http://sos-project.example> \n" +
						" Alice MARTIN @ OAMP <http://www.lab.example/amartin>        \n" +
						" Bruno LEROY @ CMI <http://bleroy.example>                   \n" +
						"-------------------------------------------------------------\n" +
						"                                                             \n" +
						"GENERAL INFORMATIONS                                         \n" +
						getInfo("pixel resolution", spec.PARAM_PIXEL_RESOLUTION_ARCSEC + " arcsec") +
						getInfo("image size", spec.PARAM_IMAGE_SIZE_X + " x " + spec.PARAM_IMAGE_SIZE_Y + " px") +
						getInfo("image resolution", spec.PARAM_IMAGE_SIZE_X * spec.PARAM_PIXEL_RESOLUTION_ARCSEC + " x " + spec.PARAM_IMAGE_SIZE_Y * spec.PARAM_PIXEL_RESOLUTION_ARCSEC + " arcsec") +
						getInfo("filter", spec.getFilterMono().lambdaCenterInMeter()*1000000.0 + " µm, delta : " + spec.getFilterMono().dlambdaInMeter()*1000000.0 + " µm") +
						getInfo("filter desc.", spec.getFilterMono().getDescription()) +
						"                                                             \n" +
						"TECHNICAL ASPECTS                                            \n" +
						getInfo("pause time", spec.PARAM_OBSERVATION_TIME_S + " sec") +
						getInfo("telesc. diameter", spec.PARAM_TELESCOPE_DIAMETER_M + " m") +
						"                                                             \n" +
						"IMAGE PROPERTIES                                             \n" +
						getInfo("normalization delta", "" + spec.NORMALISATION_VALUE) +
						getInfo("normalization power", "" + spec.NORMALISATION_POWER) +
						getInfo("generation limit", "" + spec.GENERATION_OBJECTS_SIZE + " px") +
						"                                                             \n" +
						"COMPONENTS                                                   \n";
			
			if(spec.getComponents().size() > 0) {
				infos += getInfo("count", "" + spec.getComponents().size());
				
				// écriture immédiate dans le fichier si nécessaire pour ne pas gêner le reste.
				if(writer != null) writer.write(infos);
				
				int i;
				// Without blAllData the list stops after 1000 components.
				for(i = 0; i < spec.getComponents().size() && (blAllData || (!blAllData && i < 1000)); i++) {
					// conversion du composant.
					SOSSource c = (SOSSource)spec.getComponents().get(i);
					
					if(writer == null)
						infos += getInfo(	"airy point #" + (i + 1),
												"" + Maths.toString(c.getTotalFlux(), 3) + " Jy (" + Maths.toString(c.getPosX(), 1) + "," + Maths.toString(c.getPosY(), 1) + ")");
					else
						writer.write(	getInfo(	"airy point #" + (i + 1),
															"" + Maths.toString(c.getTotalFlux(), 3) + " Jy (" + Maths.toString(c.getPosX(), 1) + "," + Maths.toString(c.getPosY(), 1) + ")"));
				}
			
				// message d'avertissement si nécessaire.
				if(!blAllData && i < spec.getComponents().size())
					infos += " and more... (export as text file for complete list)         \n";
			}
			else {
				infos += " no component.                                               \n";
				
				// écriture immédiate dans le fichier si nécessaire pour ne pas gêner le reste.
				if(writer != null) writer.write(infos);
			}
			
			footer +=	"                                                             \n" +
						"                                                             \n";

			// écriture immédiate dans le fichier si nécessaire pour ne pas gêner le reste.
			if(writer != null) writer.write(footer);
		}
		catch(Exception ex) {
			Kernel.fireError(Generator.class.getName(), "generateInfos()", ex);
		}
		
		return infos + footer;
	}
}

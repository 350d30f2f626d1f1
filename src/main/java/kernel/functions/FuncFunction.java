package kernel.functions;

import java.awt.Color;
import java.util.Stack;

import kernel.maths.conversions.FromArcsecSq;
import kernel.maths.conversions.FromJy;

import org.nfunk.jep.JEP;
import org.nfunk.jep.Node;
import org.nfunk.jep.ParseException;
import org.nfunk.jep.function.PostfixMathCommand;

/**
 * Fonction définie par une expression, évaluée par JEP ; x est la variable de {@link #yValue}.
 * Les scripts de bruits disposent en plus de planck, gaussmcr et fromJyPerSteradToElecPerPixel.
 */
public class FuncFunction extends _Function {
	/** Constante de Boltzmann (J/K). */
	public static final double BOLTZMANN = 1.380649e-23;

	private static final java.util.Random random = new java.util.Random();

	private JEP jep = null;
	private Node node = null;

	/**
	 * @param strExpression l'expression, sans son préfixe.
	 * @throws ParseException si l'expression est incorrecte.
	 */
	FuncFunction(String strName, String strDescription, String strFunction, Color color, String strExpression) throws ParseException {
		super(strName, strDescription, strFunction, color);

		jep = new JEP();
		jep.addStandardFunctions();
		jep.addStandardConstants();
		// les variables par pixel (objects_elec, ...) sont définies après l'analyse.
		jep.setAllowUndeclared(true);
		jep.addVariable("x", 0);
		jep.addFunction("planck", new ScriptFunction(ScriptFunction.PLANCK, 2));
		jep.addFunction("gaussmcr", new ScriptFunction(ScriptFunction.GAUSSMCR, 1));
		jep.addFunction("fromJyPerSteradToElecPerPixel", new ScriptFunction(ScriptFunction.JY_PER_STERAD_TO_ELEC, 6));
		node = jep.parse(strExpression);
	}

	/**
	 * Définit la valeur d'une variable de l'expression.
	 */
	public final void setVariable(String strName, double value) {
		jep.addVariable(strName, value);
	}

	public double yValue(double x) {
		try {
			jep.addVariable("x", x);
			return ((Number)jep.evaluate(node)).doubleValue();
		}
		catch(Exception ex) {
			// variable sans valeur, résultat complexe, ...
			return Double.NaN;
		}
	}

	/**
	 * Fonctions propres aux scripts de bruits.
	 */
	private static class ScriptFunction extends PostfixMathCommand {
		static final int PLANCK = 1, GAUSSMCR = 2, JY_PER_STERAD_TO_ELEC = 3;

		private int iFunction;

		ScriptFunction(int iFunction, int iParameters) {
			this.iFunction = iFunction;
			numberOfParameters = iParameters;
		}

		public void run(Stack inStack) throws ParseException {
			checkStack(inStack);
			double[] p = new double[numberOfParameters];
			for(int i = numberOfParameters - 1; i >= 0; i--) {
				Object o = inStack.pop();
				if(!(o instanceof Number))
					throw new ParseException("paramètre non numérique");
				p[i] = ((Number)o).doubleValue();
			}
			inStack.push(Double.valueOf(compute(p)));
		}

		private double compute(double[] p) {
			switch(iFunction) {
				case PLANCK : {
						// luminance spectrale du corps noir par unité de fréquence (W m-2 Hz-1 sr-1) ;
						// p[0] : longueur d'onde (m), p[1] : température (K).
						double nu = FromJy.LIGHT_SPEED / p[0];
						return 2 * FromJy.PLANCK * nu * nu * nu / (FromJy.LIGHT_SPEED * FromJy.LIGHT_SPEED)
							/ (Math.exp(FromJy.PLANCK * nu / (BOLTZMANN * p[1])) - 1);
					}
				case GAUSSMCR :
					return random.nextGaussian() * p[0];
				default :
					// valeur en Jy/sr sur un pixel de p[5] secondes d'arc, en électrons.
					return FromJy.toElec(p[0] * FromArcsecSq.toSterad(p[5] * p[5]), p[1], p[2], p[3], p[4]);
			}
		}
	}
}

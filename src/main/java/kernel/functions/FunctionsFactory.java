package kernel.functions;

import java.awt.Color;

/**
 * Création des fonctions à partir de leur texte : <code>points:[x;y][x;y]...</code>,
 * <code>lpoints:[x;y]...</code> (interpolation en log-log) ou <code>func:expression</code>.
 */
public class FunctionsFactory {
	/**
	 * @param strName nom de la fonction.
	 * @param strDescription description de la fonction.
	 * @param strFunction texte de la fonction, préfixé par son type.
	 * @param color couleur de la courbe, ou <code>null</code>.
	 * @return la fonction.
	 * @throws Exception si le type est inconnu ou si le texte est incorrect.
	 */
	public static final _Function parse(String strName, String strDescription, String strFunction, Color color) throws Exception {
		int i = strFunction.indexOf(':');
		String strType = i < 0 ? "" : strFunction.substring(0, i).trim().toLowerCase();
		String strBody = strFunction.substring(i + 1);

		if("points".equals(strType))
			return new PointsFunction(strName, strDescription, strFunction, color, strBody, false);
		if("lpoints".equals(strType))
			return new PointsFunction(strName, strDescription, strFunction, color, strBody, true);
		if("func".equals(strType))
			return new FuncFunction(strName, strDescription, strFunction, color, strBody);

		throw new IllegalArgumentException("type de fonction inconnu : " + strFunction);
	}
}

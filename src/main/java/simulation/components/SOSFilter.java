package simulation.components;

public class SOSFilter
{
    //filtre SOS special
    public static final int FILTER_NOT_SPECIAL = 0;
    public static final int FILTER_U = 1;
    public static final int FILTER_B = 2;
    public static final int FILTER_V = 3;
    public static final int FILTER_R = 4;
    public static final int FILTER_I = 5;
    /**
     * Six is the count of tag values 0 to 5, FILTER_NOT_SPECIAL included.
     */
    public static final int FILTER_TABLES_SIZES = 6;

    //nom décrivant le filtre
    private String strName = null;

    //lambda du centre de la courbe EN METRES!!!!
    private double lambdaCenterInMeter = 0.0;

    //delta lambda EN METRES!!!!
    private double dlambdaInMeter =  0.0;

    //special filtres
    private int iSpecialFilter = FILTER_NOT_SPECIAL;

	//l'objet filtre SOS
    public SOSFilter
    (
    	String strName,
    	double lambdaCenterInMeter,
        double dlambdaInMeter
    )
    {
    	this.strName = strName;
    	this.lambdaCenterInMeter = lambdaCenterInMeter;
    	// This constructor keeps iSpecialFilter at FILTER_NOT_SPECIAL, so only isNotSpecialFilter
    	// among the tag predicates returns true.
    	this.dlambdaInMeter = dlambdaInMeter;
    }

	//l'objet filtre SOS special
    public SOSFilter
    (
    	String strName,
    	double lambdaCenterInMeter,
        double dlambdaInMeter,
        int iSpecialFilter
    )
    {
    	this.strName = strName;
    	this.lambdaCenterInMeter = lambdaCenterInMeter;
    	this.dlambdaInMeter = dlambdaInMeter;
    	// The tag is stored as given; a value outside 0 to 5 makes isSpecialFilter true while
    	// every band predicate returns false.
    	this.iSpecialFilter = iSpecialFilter;
    }

    public final String getDescription()
    {
        return strName;
    }

    public String toString()
    {
        // Returns the name passed to the constructor, so a filter built with a null name yields
        // null here.
        return getDescription();
    }

    public final double lambdaCenterInMeter()
    {
        return lambdaCenterInMeter;
    }

    public final double dlambdaInMeter()
    {
        return dlambdaInMeter;
    }

    public boolean isBlackFilter()
    {
        // Any center wavelength of zero or less, for example 0.0, marks the filter as black;
        // isNotBlackFilter is its exact complement.
        if (lambdaCenterInMeter <= 0)
            return true;
        else
            return false;
    }

    public boolean isNotBlackFilter()
    {
        if (lambdaCenterInMeter > 0)
            return true;
        else
            return false;
    }

    public boolean isSpecialFilterU()
    {
    	if (iSpecialFilter == FILTER_U)
    		return true;
    	else
    		return false;
    }

    public boolean isSpecialFilterB()
    {
    	if (iSpecialFilter == FILTER_B)
    		return true;
    	else
    		return false;
    }

    public boolean isSpecialFilterV()
    {
    	if (iSpecialFilter == FILTER_V)
    		return true;
    	else
    		return false;
    }

    public boolean isSpecialFilterR()
    {
    	if (iSpecialFilter == FILTER_R)
    		return true;
    	else
    		return false;
    }

    public boolean isSpecialFilterI()
    {
    	if (iSpecialFilter == FILTER_I)
    		return true;
    	else
    		return false;
    }

    public boolean isSpecialFilter()
    {
    	// True for any tag other than FILTER_NOT_SPECIAL, not just the five band values.
    	if (iSpecialFilter != FILTER_NOT_SPECIAL)
    		return true;
    	else
    		return false;
    }

    public boolean isNotSpecialFilter()
    {
    	if (iSpecialFilter == FILTER_NOT_SPECIAL)
    		return true;
    	else
    		return false;
    }
    public final int specialFilterID()
    {
    	return iSpecialFilter;
    }
}

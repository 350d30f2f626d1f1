/*
 * Holds a noise component's description and its function kept as plain text, with a global flag
 * and an active flag; every field has a getter and setter, and nothing here evaluates the
 * function.
 */
package simulation.components;

public class SOSNoise
{
	//noise activated or not ?
    private boolean blGlobal = true;
    /**
     * Both flags start true, so a new noise is global and active until setGlobal or setActive
     * clears them.
     */
    private boolean blActive = true;

    //description of this noise
    private String strDescription = null;

    //fonction literale
    private String strFunction = null;

    //constructeur
    public SOSNoise(String strDescription, String strFunction)
    {
        this.strDescription = strDescription;
        this.strFunction = strFunction;
    }

    //description
    public final String getDescription()
    {
        return strDescription;
    }

    public final void setDescription(String newVal)
    {
    	strDescription = newVal;
    }

    public final String toString()
    {
        // Returns the current description, including any value set later by setDescription.
        return getDescription();
    }

    //fonction literale
	public final String getFunction()
	{
		return strFunction;
	}

	public final void setFunction(String newVal)
	{
		strFunction = newVal;
	}

	//activations
	public final boolean isGlobal()
	{
		return blGlobal;
	}

	public final void setGlobal(boolean newVal)
	{
		blGlobal = newVal;
	}

	public final boolean isActive()
	{
		return blActive;
	}

	public final void setActive(boolean newVal)
	{
		blActive = newVal;
	}
}

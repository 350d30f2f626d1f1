package simulation.sources;

import kernel.Kernel;

import simulation.SimulationSpec;

/**
 * An individual source to be simulated. this class handles all the basic information
 * such as position of the source on the science array of the detector and its intensity.
 */
public abstract class SOSSource
{
    /** the position of the source on the x axis. */
    protected double xCoord = 0;
    /** the position of the source on the y axis. */
    protected double yCoord = 0;
    /** the global flux of the source. */
    private double dblTotalFlux = 0; //total measured flux in e- (whatever the size of the source in pixels)

    /**
     * Constructs a new source.
     *
     * @param xCoord x coordinate of the source on the science array
     * @param yCoord y coordinate of the source on the science array
     * @param dblTotalFlux the global intensity of the source
     */
    protected SOSSource(final double xCoord, final double yCoord, final double dblTotalFlux)
    {
        try
        {
            // Values are stored as given with no range check, so zero or negative flux and
            // positions off the array are accepted.
            this.xCoord = xCoord;
            this.yCoord = yCoord;
            this.dblTotalFlux = dblTotalFlux;
        }
        catch(Exception ex)
        {
            // On failure the error is reported, and any field not yet assigned keeps its default
            // of 0.
            Kernel.fireError(getClass().getName(), "SOSSource()", ex);
        }
    }


    //***********************************************************************************
    // METHODES
    //***********************************************************************************
    /**
     * Get the Total Flux of the source.
     *
     * @return the total flux [e-]
     */
    public final double getTotalFlux()
    {
        // Flux is in electrons for the whole source, independent of how many pixels it covers.
        return this.dblTotalFlux;
    }


    /**
     * Get the x coordinates of the source.
     *
     * @return the x coordinates
     */
    public final double getPosX()
    {
        // Subclasses receive offsets from this position in pixels, not absolute pixel positions.
        return this.xCoord;
    }


    /**
     * Get the y coordinates of the source.
     *
     * @return the y coordinates
     */
    public final double getPosY()
    {
        return this.yCoord;
    }

    /**
     * Get the flux value of a point according to the distance to the center of the source.
     *
     * @param x distance on the x axis between the data-point and the source center
     * @param y distance on the y axis between the data-point and the source center
     * @param simulSpec Simulation specifications
     * @return the flux value
     */
    public abstract double calculateIntensity(final double x, final double y, final SimulationSpec simulSpec);
}

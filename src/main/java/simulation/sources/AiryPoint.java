package simulation.sources;

import kernel.Kernel;
import kernel.maths.Maths;
import kernel.maths.conversions.FromArcsec;

import simulation.SimulationSpec;

/**
 * An ideal monochromatic point like object of constant intensity and infinitely small
 * diameter seen through a telescope. This leads to the well known Airy pattern (diffraction
 * rings due to the telescope parameters). All parameters such as pixel size are used when computing
 * the diffraction effects.
 */
public class AiryPoint extends SOSSource
{
    /**
     * Constructs a new source of type Airy Point
     */
    public AiryPoint(final double xCoord, final double yCoord, final double dblTotalFlux)
    {
        super( xCoord, yCoord, dblTotalFlux );
    }

    /**
     * Get the intensity of a pixel at a given position relatively to the source
     *
     * @param x abscissa of the pixel relatively to the source
     * @param y ordinate of the pixel relatively to the source
     * @param simulSpec Simulation specifications
     * @return the intensity at (x,y)
     */
    public double calculateIntensity( final double x, final double y, final SimulationSpec simulSpec )
    {
        // Returns the normalised pattern value only; the source's total flux is not applied here.
        // Any failure is reported and gives 0.
        try
        {
            double A = 0;
            double B = 0;
            double e = 0;

            //Calculate the incoming wave length
            final double lambda = simulSpec.getFilterMono().lambdaCenterInMeter();

            //Calculate the angular distance to the optical axis of the telescope.
            //PARAM_PIXEL_RESOLUTION is in arcsec, r is in radian
            //Further more, for huygen mode the r angular distance is for a given incomming wave length. No need then to correct it.
            double r = Maths.euclidianDistance(0, 0, x, y);
            // At zero distance v would be zero and both j1(v)/v terms would divide by zero. Moving
            // the centre pixel to 1e-9 pixel keeps the result finite.
            if( r == 0 ) // FIXME check if force to non null is correct
                r = 1.e-9;

            // Pixel distance times arcsec per pixel gives the angle, which is then converted to
            // radians. Example: 2 pixels at 0.5 arcsec per pixel is 1 arcsec, about 4.85e-6 rad.
            r = FromArcsec.toRad(r * simulSpec.PARAM_PIXEL_RESOLUTION_ARCSEC);

            //Wave number
            /*-------------SECOND FORMULA (RODIER)-----------------------*/
            final double v = Math.PI * simulSpec.PARAM_TELESCOPE_DIAMETER_M * r / lambda;

            /*-------------SECOND FORMULA-----------------------*/
            //Obstruction parameter
            double Epsi = 0.01;
            // With Epsi = 0.01, EpsiSquare = 1e-4 and A = (1 - 1e-4)^2 = 0.99980001.
            double EpsiSquare = Epsi*Epsi;
            final double vTimesEpsi = v * Epsi;

            //A coef:
            A = Math.pow(1 - EpsiSquare, 2);
            //B coef:
            B = 2 * Maths.j1(v) / v - EpsiSquare * 2 * Maths.j1(vTimesEpsi) / vTimesEpsi;

            //Calculate the intensity for the given pixel
            e = (B*B)/A;

            if( e < 0 )
                e = 0;

            return e;
        }
        catch(Exception ex)
        {
            Kernel.fireError(getClass().getName(), "calculateIntensity()", ex);
            return 0;
        }
    }
}

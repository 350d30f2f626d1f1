package simulation.components;

import java.awt.image.BufferedImage;

import kernel.Kernel;

import simulation.SimulationSpec;

/**
 * Pixel grid of iTailleX by iTailleY indexed as [x][y], each pixel holding three values
 * (normalized, objects, noised), plus a separate grid with one value per active noise component.
 */
public class ImageMatrix
{
    //nombre de dimensions d'une matrice
    public static final int MATRIX_Z_SIZE = 3;

    //description de la matrice
    public static final int VALUE_NORMALIZED = 0;
    /**
     * Electrons added by objects. Only resetObjects clears this slot.
     */
    public static final int VALUE_OBJECTS = 1;
    /**
     * Objects plus every validated noise component. This is the last slot, so it is the one
     * normalize reads.
     */
    public static final int VALUE_NOISED = 2;

    //matrice des objets et de l'image normalisée, les valeurs des pixels sont flottantes
    private double[][][] data = null;

    //liste des matrices des composantes de bruits
    private double[][][] noises = null;

    //état normalisé et/ou bruité
    private boolean blIsNormalized = false;
    private boolean blIsNoised = false;

    //taille réelle de la matrice en x et en y
    private int iTailleX = 0;
    private int iTailleY = 0;

    //contient la matrice convertie
    private BufferedImage img = null;

    /**
     * Supplies the image sizes, the active noise list, the normalisation parameters and the log
     * output.
     */
    private SimulationSpec simulSpec = null;

    /***************************************************************************
     *
     * Gestion de l'allocation et/ou initialisation
     *
     **************************************************************************/

    //constructeur
    public ImageMatrix
    (
        SimulationSpec simulSpec
    )
    {
        // If either size is not positive, data stays null and both sizes stay 0, so resetObjects
        // must allocate before any other use. Exceptions here and in the other methods are
        // reported through Kernel.fireError and never reach the caller.
        try
        {
            this.simulSpec = simulSpec;

            //alloue une matrice de taille définie
            if ((simulSpec.PARAM_IMAGE_SIZE_X > 0) && (simulSpec.PARAM_IMAGE_SIZE_Y > 0))
            {
                this.iTailleX = simulSpec.PARAM_IMAGE_SIZE_X;
                this.iTailleY = simulSpec.PARAM_IMAGE_SIZE_Y;

                data = new double[iTailleX][iTailleY][MATRIX_Z_SIZE];
            }
        }
        catch(Exception ex)
        {
            Kernel.fireError(this.getClass().getName(), "ImageMatrix()", ex);
        }
    }


    //RAZ de la matrice des objets (ré-alloue si besoin)
    public final void resetObjects()
    {
        try
        {
            simulSpec.fireLog(" |  | ");
            simulSpec.fireLog(" |  | initialisation de la matrice des objets...");
            // Any earlier normalisation and image are dropped, so createImage needs a new
            // normalize first.
            blIsNormalized = false;
            blIsNoised = false;
            img = null;

            //adequation des tailles éffectives
            if ((simulSpec.PARAM_IMAGE_SIZE_X < 1) || (simulSpec.PARAM_IMAGE_SIZE_Y < 1))
            {
                simulSpec.fireLog(" |  |  | impossible de creer la matrice des objets : parametres incorrects.");
                simulSpec.fireLog(" |  |  \\_erreur.");
                return;
            }

            // The array is reused when the sizes are unchanged and only zeroed below.
            if ((data == null) || (iTailleX != simulSpec.PARAM_IMAGE_SIZE_X) || (iTailleY != simulSpec.PARAM_IMAGE_SIZE_Y))
            {
                simulSpec.fireLog(" |  |  | nouvelle matrice des objets allouee.");
                iTailleX = simulSpec.PARAM_IMAGE_SIZE_X;
                iTailleY = simulSpec.PARAM_IMAGE_SIZE_Y;

                //libere la mémoire du systeme
                if (data != null)
                {
                    // The old reference is released first so the old and new arrays need not be
                    // held at the same time.
                    data = null;
                    System.gc();
                }

                //cree la matrice si besoin
                data = new double[iTailleX][iTailleY][MATRIX_Z_SIZE];
            }

            //initialise la matrice
            for (int i = 0; i < iTailleX; i++)
            {
                for (int j = 0; j < iTailleY; j++)
                {
                	for (int k = 0; k < MATRIX_Z_SIZE; k++)
                      	data[i][j][k] = 0.0;
                }
            }

            simulSpec.fireLog(" |  |  | matrice des objets initialisee.");
            simulSpec.fireLog(" |  |  \\_ok.");
        }
        catch(Exception ex)
        {
            Kernel.fireError(this.getClass().getName(), "resetObjects()", ex);
            simulSpec.fireLog(" |  |  \\_erreur.");
        }
    }

    //RAZ des composantes de bruit (ré-alloue si besoin) et
    //copie des objets dans la matrice bruitée
    public final void resetNoises()
    {
        try
    	{
            simulSpec.fireLog(" |  | ");
            simulSpec.fireLog(" |  | initialisation de la matrice des bruits...");
            blIsNormalized = false;
            blIsNoised = false;
            img = null;

            // The grid is rebuilt when its size differs from the image or its third dimension from
            // the number of active noise components. With no active component, noises is left null
            // and the loop below never touches it.
            if ((noises == null) || (noises.length != iTailleX) || (noises[0].length != iTailleY) || (noises[0][0].length != simulSpec.NOISES_VECTOR_ACTIVE.size()))
            {
                simulSpec.fireLog(" |  |  | nouvelle matrice des bruits allouee.");

            	//libere la mémoire du systeme
            	if (noises != null)
            	{
            		noises = null;
    		        System.gc();
            	}

            	//cree la matrice si besoin
            	if (simulSpec.NOISES_VECTOR_ACTIVE.size() > 0)
            		noises = new double[iTailleX][iTailleY][simulSpec.NOISES_VECTOR_ACTIVE.size()];
            }

            //copie les objets sans bruits dans l'image bruitee
            //et RAZ des composantes de bruit
            for (int i = 0; i < iTailleX; i++)
            {
            	for (int j = 0; j < iTailleY; j++)
            	{
            		//ajoute les objets sans bruits dans la matrice de l'image finale.
            		data[i][j][VALUE_NOISED] = data[i][j][VALUE_OBJECTS];

                	for (int k = 0; k < simulSpec.NOISES_VECTOR_ACTIVE.size(); k++)
                		noises[i][j][k] = 0.0;
            	}
            }

            simulSpec.fireLog(" |  |  | matrice des bruits initialisee.");
            simulSpec.fireLog(" |  |  \\_ok.");
            // Set only after the whole copy has finished, so an exception leaves it false.
            blIsNoised = true;
    	}
        catch(Exception ex)
    	{
    		Kernel.fireError(this.getClass().getName(), "resetNoises()", ex);
            simulSpec.fireLog(" |  |  \\_erreur.");
    	}
    }

    //ajoute un composant du bruit
    public final void validateNoise(int z)
    {
        // Adds component z to the noised slot of every pixel. z must be below the number of active
        // components. Calling it twice for the same z adds that component twice.
        try
    	{
    		for (int i = 0; i < iTailleX; i++)
	        {
    			for (int j = 0; j < iTailleY; j++)
    				data[i][j][VALUE_NOISED] += noises[i][j][z];
            }

    		simulSpec.fireLog(" |  |  \\_ok.");
    	}
        catch(Exception ex)
    	{
    		Kernel.fireError(this.getClass().getName(), "validateNoise()", ex);
            simulSpec.fireLog(" |  |  \\_erreur.");
    	}
    }

    //normalise

    //
    //autre méthode:
    // - trouver le max et le min
    // - x-min / (max - min)
    //

    public final void normalize()
    {
        try
        {
        	// The maximum starts at 0, so negative pixels never raise it. If every pixel is
        	// non-positive, the method returns early.
        	double dblIntensMax = 0.0;
        	double dblFactor = -1.0;
        	// The index of the last slot, which is 2 (VALUE_NOISED) when MATRIX_Z_SIZE is 3.
        	int maxNoises = data[0][0].length - 1;

            blIsNormalized = false;

            simulSpec.fireLog(" |  | ");
            simulSpec.fireLog(" |  | normalisation de la matrice...");

        	System.out.println(maxNoises);

	        //recherche l'intensite max
	        for (int i = 0; i < iTailleX; i++)
	        	for (int j = 0; j < iTailleY; j++)
	        		if (data[i][j][maxNoises] > dblIntensMax)
	        			dblIntensMax = data[i][j][maxNoises];

            // The maximum is raised to the same power as each pixel, so the brightest pixel maps
            // to 255 + NORMALISATION_VALUE. Example: max 400 with power 0.5 gives 20. With
            // NORMALISATION_VALUE 0 the factor is 12.75, and a pixel of 100 gives 12.75*10 + 0.49
            // = 127.99, stored later as 127.
            dblIntensMax = Math.pow(dblIntensMax, simulSpec.NORMALISATION_POWER);

            simulSpec.fireLog(" |  |  | intensité maximale : " + dblIntensMax);

            // Returning here leaves blIsNormalized false, so createImage refuses to build an
            // image.
            if (dblIntensMax <= 0.0)
            {
            	simulSpec.fireLog(" |  |  | impossible de normaliser");
                simulSpec.fireLog(" |  |  \\_fin.");
                return;
            }

        	//factor
        	dblFactor = (255.0 + simulSpec.NORMALISATION_VALUE) / dblIntensMax;

        	simulSpec.fireLog(" |  |  | facteur de normalisation : " + dblFactor);

            //normalise sur 0..255
            simulSpec.fireLog(" |  |  | normalisation des pixels...");
        	for (int i = 0; i < iTailleX; i++)
	        {
	        	for (int j = 0; j < iTailleY; j++)
	        	{
	        		//aucune etoile en ce points
	        		if (data[i][j][maxNoises] <= 0.0)
	        		{
	        			data[i][j][VALUE_NORMALIZED] = 0.0;
	        			continue;
	        		}
		            data[i][j][VALUE_NORMALIZED] = (dblFactor * (Math.pow(data[i][j][maxNoises], simulSpec.NORMALISATION_POWER) )) + 0.49;

		            // Only the upper bound needs clamping, because non-positive pixels were
		            // already set to 0. With a positive NORMALISATION_VALUE the brighter pixels
		            // saturate at 255.
		            if (data[i][j][VALUE_NORMALIZED] > 255.0)
		            	data[i][j][VALUE_NORMALIZED] = 255.0;
	            }
	        }

        	blIsNormalized = true;

            simulSpec.fireLog(" |  |  \\_ok.");
        }
        catch(Exception ex)
        {
            Kernel.fireError(this.getClass().getName(), "normalize()", ex);
            simulSpec.fireLog(" |  |  \\_erreur.");
        }
    }

    //prepare l'image
    public final void createImage()
    {
        try
        {
            simulSpec.fireLog(" |  | ");
            simulSpec.fireLog(" |  | création de l'image...");

        	//doit être forcément normalisée
        	if (! blIsNormalized)
        	{
        		simulSpec.fireLog(" |  |  | la matrice n'est pas normalisee, impossible de creer l'image.");
        		simulSpec.fireLog(" |  |  \\_fin.");
        		img = null;
        		return;
        	}

        	simulSpec.fireLog(" |  |  | taille de l'image : " + iTailleX + "px X " + iTailleY + "px.");
        	simulSpec.fireLog(" |  |  | conversion des pixels...");

            //TYPE_INT_RGB - Représente une image des couleurs Red, Green, and Blue, stockant des pixels de couleur 8 bits par canal dans un entier.
            img = new BufferedImage(iTailleX, iTailleY, BufferedImage.TYPE_INT_RGB);

            //cree l'image normalisee en niveaux de gris
        	for (int i = 0; i < iTailleX; i++)
                for (int j = 0; j < iTailleY; j++)
                	img.setRGB(i, j, getRGBColorValue(i, j));

           simulSpec.fireLog(" |  |  \\_ok.");
        }
        catch(Exception ex)
        {
            Kernel.fireError(this.getClass().getName(), "createImage()", ex);
            simulSpec.fireLog(" |  |  \\_erreur.");
        }
    }

    /***************************************************************************
     *
     * Gestion des informations de la matrice [VALUE_NORMALIZED]
     *
     **************************************************************************/

    //donne la valeur normalisée comme entier ayant des limites
    public final int getNormalizedValue(int i, int j)
    {
    	// The cast truncates. After normalize, values lie between 0 and 255.49, so the result is
    	// 0..255.
    	return (int) data[i][j][VALUE_NORMALIZED];
    }

    //donne la valeur normalisée (en couleurs) au format RGB avec alpha
    public final int getRGBColorValue(int i, int j)
    {
        int val = getNormalizedValue(i, j);

        // The same byte in red, green and blue gives grey. For example, 127 becomes 0xFF7F7F7F.
        return (0xff000000 | // alpha
                ((val & 0xff) << 16) | // red
                ((val & 0xff) << 8) | // green
                ((val & 0xff) << 0) // blue
               );
    }

    /***************************************************************************
     *
     * Gestion des informations de la matrice [VALUE_OBJECTS]
     *
     **************************************************************************/

    //defini le nombre d'electrons contribués par un objets suivant un composant du bruit
    public final void setNoisedObjectsElectrons(int x, int y, int z, double dblValue)
    {
    	// Requires resetNoises with at least one active component, otherwise noises is null.
    	noises[x][y][z] = dblValue;
    }

    //retourne le nombre d'électrons d'un pixel pour un composant du bruit
    public final double getNoisedObjectsElectrons(int x, int y, int z)
    {
    	return noises[x][y][z];
    }

    //retourne le nombre d'électrons d'un pixel [VALUE_NOISED]
    public final double getNoisedElectrons(int x, int y)
    {
    	return data[x][y][VALUE_NOISED];
    }

    //ajouter un nombre au nombre d'électrons d'un pixel [VALUE_OBJECTS]
    public final void addObjectsElectrons(int x, int y, double dblDelta)
    {
    	// Several objects on the same pixel accumulate here.
    	data[x][y][VALUE_OBJECTS] += dblDelta;
    }

    //retourne le nombre d'électrons d'un pixel
    public final double getObjectsElectrons(int x, int y)
    {
    	return data[x][y][VALUE_OBJECTS];
    }

    //normalisée
    public final boolean isNormalized()
    {
        return blIsNormalized;
    }

    //bruitée
    public final boolean isNoised()
    {
        return blIsNoised;
    }

    public final BufferedImage getImage()
    {
        return img;
    }
}

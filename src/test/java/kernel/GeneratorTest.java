/*
 * JUnit tests that build a SimulationSpec with the two helpers, run Generator.generate from a
 * given stage constant, and then check the components and the pixels of the resulting ImageMatrix.
 * Several tests first generate from the beginning, then change a setting and generate again from a
 * later stage, asserting that only the related values change.
 */
package kernel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import kernel.maths.conversions.FromJy;

import org.junit.Test;

import simulation.SimulationSpec;
import simulation.components.ImageMatrix;
import simulation.sources.SOSSource;

public class GeneratorTest {
	/**
	 * Only the image size is changed; every other setting keeps its SimulationSpec default.
	 */
	private static SimulationSpec spec(int w, int h) {
		SimulationSpec spec = new SimulationSpec();
		spec.PARAM_IMAGE_SIZE_X = w;
		spec.PARAM_IMAGE_SIZE_Y = h;
		return spec;
	}

	/**
	 * The script text replaces the default distribution, so the test knows exactly which objects
	 * are created.
	 */
	private static SimulationSpec script(int w, int h, String strScript) {
		SimulationSpec spec = spec(w, h);
		spec.DISTRIBUTION_TYPE = SimulationSpec.DISTRIBUTION_TYPE_SCRIPT;
		spec.DISTRIBUTION_SCRIPT = strScript;
		return spec;
	}

	@Test
	public void functionDistributionFollowsTheCountsOverTheImageSurface() {
		SimulationSpec spec = spec(40, 40);
		Generator.generate(spec, Generator.GENERATE_FROM_BEGINING, false);
		// spitzer2004 gives about 35700 objects on 160 x 160 pixels of 1.42 arcsec, a sixteenth here.
		int n = spec.getComponents().size();
		// The expected count is about 35700 / 16 = 2231, and the draw is random, so the test
		// accepts a band around it.
		assertTrue("" + n, n > 2000 && n < 2500);
		assertNotNull(spec.getMatrix().getImage());
		for(int i = 0; i < n; i++) {
			SOSSource s = (SOSSource)spec.getComponents().get(i);
			assertTrue(s.getPosX() >= 0 && s.getPosX() < 40 && s.getTotalFlux() > 1e-8 && s.getTotalFlux() < 1e3);
		}
	}

	@Test
	public void scriptAndStaticDistributions() {
		// The script mixes a comment line, a trailing comment, CRLF, a ranged line drawing 5
		// objects, a bad line, a 2-object line and an unknown word; the expected total is 1 + 5 +
		// 2 = 8.
		SimulationSpec spec = script(40, 30, "# commentaire\n[ 10 ; 12 ; 1e3 ; 1 ] # un objet\r\n"
				+ "[0..$x_max$;5..$y_max$;1e2..1e4;5]\n[a;1;1;1][2;3;4;2]\ninconnue\n");
		Generator.generate(spec, Generator.GENERATE_FROM_DISTRIBUTION, false);
		assertEquals(8, spec.getComponents().size());
		SOSSource first = (SOSSource)spec.getComponents().get(0);
		assertEquals(10, first.getPosX(), 0);
		assertEquals(12, first.getPosY(), 0);
		assertEquals(1e3, first.getTotalFlux(), 0);
		// Indexes 1 to 5 are the drawn objects; their positions stay one below the width of 40 and
		// the height of 30.
		for(int i = 1; i < 6; i++) {
			SOSSource s = (SOSSource)spec.getComponents().get(i);
			assertTrue(s.getPosX() >= 0 && s.getPosX() < 39 && s.getPosY() >= 5 && s.getPosY() < 29);
			assertTrue(s.getTotalFlux() >= 1e2 && s.getTotalFlux() < 1e4);
		}
		// Index 7 is the last object of "[2;3;4;2]", so its flux is 4.
		assertEquals(4, ((SOSSource)spec.getComponents().get(7)).getTotalFlux(), 0);

		spec.DISTRIBUTION_TYPE = SimulationSpec.DISTRIBUTION_TYPE_SIMPLE;
		spec.DISTRIBUTION_SIMPLE_RANGE_X = "5..6";
		spec.DISTRIBUTION_SIMPLE_RANGE_Y = "7";
		spec.DISTRIBUTION_SIMPLE_NUMBER = "4";
		// Generating again replaces the 8 script objects with the 4 objects of the simple
		// distribution, and the fixed y range "7" places every one of them at y = 7.
		Generator.generate(spec, Generator.GENERATE_FROM_DISTRIBUTION, false);
		assertEquals(4, spec.getComponents().size());
		assertEquals(7, ((SOSSource)spec.getComponents().get(3)).getPosY(), 0);
	}

	@Test
	public void generationSpreadsEachFluxOverItsSquare() {
		SimulationSpec spec = script(40, 40, "[20;20;1;1]\n");
		spec.NOISIFICATION_AUTOMATIC = false;
		Generator.generate(spec, Generator.GENERATE_FROM_BEGINING, false);
		double total = 0;
		for(int x = 0; x < 40; x++)
			for(int y = 0; y < 40; y++)
				total += spec.getMatrix().getObjectsElectrons(x, y);
		// The total expected from 1 Jy uses the spec's own filter, time and diameter, so the sum
		// over the image shows that spreading keeps the whole flux, to a relative 1e-9.
		double elec = FromJy.toElec(1, spec.getFilterMono().lambdaCenterInMeter(), spec.getFilterMono().dlambdaInMeter(),
				spec.PARAM_OBSERVATION_TIME_S, spec.PARAM_TELESCOPE_DIAMETER_M);
		assertEquals(elec, total, elec * 1e-9);
		// The centre is brighter than a pixel 3 columns away, and a pixel 16 columns away gets
		// exactly zero.
		assertTrue(spec.getMatrix().getObjectsElectrons(20, 20) > spec.getMatrix().getObjectsElectrons(23, 20));
		assertEquals(0, spec.getMatrix().getObjectsElectrons(4, 20), 0);

		// With object size 0, rerunning from the generation stage leaves the centre pixel at zero.
		spec.GENERATION_OBJECTS_SIZE = 0;
		Generator.generate(spec, Generator.GENERATE_FROM_GENERATION, false);
		assertEquals(0, spec.getMatrix().getObjectsElectrons(20, 20), 0);
	}

	@Test
	public void noisesAddUpOnEachPixel() {
		SimulationSpec spec = script(30, 30, "[15;15;1e-2;1]\n");
		Generator.generate(spec, Generator.GENERATE_FROM_BEGINING, false);
		ImageMatrix m = spec.getMatrix();
		assertTrue(m.isNoised());
		boolean differs = false;
		for(int x = 0; x < 30; x++)
			for(int y = 0; y < 30; y++) {
				// Each noised pixel must equal the object electrons plus noise layers 0 and 1, to
				// a relative 1e-12.
				double sum = m.getObjectsElectrons(x, y) + m.getNoisedObjectsElectrons(x, y, 0) + m.getNoisedObjectsElectrons(x, y, 1);
				assertEquals(sum, m.getNoisedElectrons(x, y), Math.abs(sum) * 1e-12);
				// the background is the same everywhere, the poisson noise is drawn for each pixel.
				assertEquals(m.getNoisedObjectsElectrons(0, 0, 0), m.getNoisedObjectsElectrons(x, y, 0), 0);
				differs |= m.getNoisedObjectsElectrons(x, y, 1) != m.getNoisedObjectsElectrons(0, 0, 1);
			}
		// Layer 0 must be positive and the same on every pixel, while layer 1 must differ from
		// pixel (0, 0) somewhere.
		assertTrue(m.getNoisedObjectsElectrons(0, 0, 0) > 0);
		assertTrue(differs);
	}

	@Test
	public void anEnlargedImageGeneratesAfterASmallerOne() {
		SimulationSpec spec = script(16, 16, "[5;5;1;1]\n");
		Generator.generate(spec, Generator.GENERATE_FROM_BEGINING, false);
		spec.PARAM_IMAGE_SIZE_X = 20;
		spec.PARAM_IMAGE_SIZE_Y = 15;
		Generator.generate(spec, Generator.GENERATE_FROM_BEGINING, false);
		assertNotNull(spec.getMatrix().getImage());
		assertEquals(20, spec.getMatrix().getImage().getWidth());
		// Pixel (19, 14) lies outside the first 16 x 16 image, so the second run must rebuild the
		// matrix at 20 x 15 and add noise there too.
		assertNotEquals(spec.getMatrix().getObjectsElectrons(19, 14), spec.getMatrix().getNoisedElectrons(19, 14), 0);
	}

	@Test
	public void normalizationMapsTheBrightestPixelTo255PlusDelta() {
		SimulationSpec spec = script(30, 30, "[15;15;1;1]\n");
		// With value 0, the brightest pixel maps to 255 and any other pixel to 255 * e / max,
		// rounded with + 0.49.
		spec.NORMALISATION_VALUE = 0;
		Generator.generate(spec, Generator.GENERATE_FROM_BEGINING, false);
		ImageMatrix m = spec.getMatrix();
		double max = 0;
		for(int x = 0; x < 30; x++)
			for(int y = 0; y < 30; y++)
				max = Math.max(max, m.getNoisedElectrons(x, y));
		assertEquals(255, m.getNormalizedValue(15, 15));
		assertEquals((int)(255 * m.getNoisedElectrons(3, 4) / max + 0.49), m.getNormalizedValue(3, 4));

		spec.NORMALISATION_VALUE = 100;
		spec.NORMALISATION_POWER = 0.5;
		Generator.generate(spec, Generator.GENERATE_FROM_NORMALIZATION, false);
		// With value 100 and power 0.5 the scale is 355: e / max = 0.25 gives 355 * 0.5 + 0.49 =
		// 177.99, so 177, and the result is capped at 255.
		assertEquals(Math.min(255, (int)(355 * Math.sqrt(m.getNoisedElectrons(3, 4) / max) + 0.49)), m.getNormalizedValue(3, 4));
		// The grey level is copied into red, green and blue with an opaque alpha, so 177 becomes
		// 0xffb1b1b1.
		assertEquals(0xff000000 | m.getNormalizedValue(3, 4) * 0x010101, spec.getMatrix().getImage().getRGB(3, 4));
	}
}

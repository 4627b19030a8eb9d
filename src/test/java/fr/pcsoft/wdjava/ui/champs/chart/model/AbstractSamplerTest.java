package fr.pcsoft.wdjava.ui.champs.chart.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Resampling the points 0 to 9 of a longer series into 4 buckets. */
public class AbstractSamplerTest
{
	/** x is the index, y as given; the points after 9 are out of the range resampled */
	static final int[] Y = { 0, 0, 0, 0, 0, 21, 0, 0, -20, 0, 100, 100, 100 };

	static AbstractSampler echantillonneur()
	{
		AbstractSampler sampler = new AbstractSampler(Y.length)
		{
			@Override
			protected long getPoint(int i)
			{
				return ((long) i << 32) | (Y[i] & 0xFFFFFFFFL);
			}
		};
		sampler.resample(0, 9, 4);
		return sampler;
	}

	@Test
	public void theLastBucketIsTheEndPointOnly()
	{
		// the middle bucket 5..8 keeps the point farthest from the line to the end point 9: the 21 at 5
		assertEquals(5, echantillonneur().getValue(2));
	}

	@Test
	public void theEndPointEndsTheResampledSeries()
	{
		assertEquals(9, echantillonneur().getValue(3));
	}
}

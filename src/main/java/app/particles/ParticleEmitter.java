package app.particles;

import app.account.ArrayUtil;
import app.geometry2.Vector3;
import app.image.RenderSurface;
import app.movie.PictImage;
import app.runtime.AppRegistry;
import app.store2.ObjectList;
import app.animation.BlendMode;
import graphics.Canvas2;
import app.math.MathUtil;

/**
 * Pool-based particle system: maxCount particles are allocated once and the live ones always
 * occupy the first liveCount slots.
 */
public final
class ParticleEmitter extends RenderSurface.RenderSurfaceBase {

	public ParticleEmitter(final PictImage image,
		final EmitterConfig config,
		final NoOpEffect effect, int angle, int endTime,
		int minCount, int maxCount, int minLife, int maxLife,
		Initializer initializer, Modifier modifier, ParticleComponent[] components) {

		this.image = image;
		this.config = config;

		this.effect = effect;
		// The blend mode is always null here, and that null is what drawRegion hands to the
		// canvas.
		this.blendMode = (BlendMode) null;

		// emission angle in degrees
		this.angle = angle;

		// time window (ms since start) in which new particles are spawned
		this.activeStart = 0;
		this.activeEnd = endTime;

		// bounds on the number of live particles after spawning
		this.minCount = minCount;
		this.maxCount = maxCount;
		// Used as a spawn rate per second; at this value ceil(limit * deltaTime) is huge, so the
		// maxCount clamp is what bounds each spawn.
		this.spawnLimit = Integer.MAX_VALUE;

		// life span in milliseconds
		this.lifeMin = minLife;
		this.lifeMax = maxLife;

		this.initializer = initializer;
		this.modifier    = modifier;
		this.components = components;
	}

	/**
	 * Must run before any update; create() runs it, while the constructor alone leaves particles
	 * and accumulator null.
	 */
	private ParticleEmitter preInit(int maxCount) {
		this.reset = false;

		this.lastTime = 0.0d;
		this.startTime = 0.0d;

		// pre-allocate particles
		particles = new ObjectList<>(maxCount, 0);
		liveCount = 0;
		for (int k = 0; k < maxCount; ++k) {
			Particle particle = new Particle();
			particle.position = new Vector3();
			particle.velocity = new Vector3();
			particle.acceleration = new Vector3();
			particle.life = 0;
			particles.add(particle);
		}

		accumulator = new Vector3();
		return this;
	}

	/**
		Creates a new {@link ParticleEmitter} with the supplied configuration.
		@param config {@link EmitterConfig} used to build the {@link ParticleEmitter}
		@return resultant {@link ParticleEmitter}
	*/
	public static ParticleEmitter create(final PictImage file,
		final EmitterConfig config,
		final NoOpEffect effect, int angle, int endTime,
		int minCount, int maxCount, int minLife, int maxLife,
		Initializer initializer, Modifier modifier, ParticleComponent[] components) {

		return new ParticleEmitter(file, config, effect, angle, endTime, minCount, maxCount, minLife, maxLife, initializer, modifier, components)
		.preInit(maxCount);
	}

	/**
		Clears any active particles within the current emitter.
	*/
	public final void reset() {

		// Only does anything while reset is true; it then zeroes every slot, clears the clocks and
		// sets reset back to false.
		if (reset) {
			for (int k = 0; k < particles.size; ++k) {
				Particle particle = particles.get(k);
				particle.position.set(0.0f, 0.0f, 0.0f);
				particle.velocity.set(0.0f, 0.0f, 0.0f);
				particle.acceleration.set(0.0f, 0.0f, 0.0f);
				particle.life = 0;
			}

			liveCount = 0;
			reset = false;
			lastTime = 0.0d;
			startTime = 0.0d;
		}
	}

	/**

		Updates the current {@link ParticleEmitter} state.
	*/
	public final void update() {
		// Calculate the new current time and elapsed time

		double currentTime = AppRegistry.SystemAccess.getTimeSeconds();
		// Times are in seconds; delta is the same step in ms, e.g. 0.016 s gives 16 ms.
		float deltaTime = (float) (currentTime - lastTime);
		int delta  = MathUtil.round(1000.0f * deltaTime); // ms
		lastTime = currentTime;

		// Update any active particles

		for (int k = 0; k < liveCount; ++k) {
			Particle particle = particles.get(k);
			particle.life -= delta;

			if (particle.life >= 0) {
				accumulator.set(0.0f, 0.0f, 0.0f);

				for (int j = 0; j < components.length; ++j) {
					accumulator.addLocal(((ParticleState) components[j]).value);
				}

				// Acceleration grows by the sum of all components each step, so constant
				// components keep speeding particles up.
				particle.acceleration.addScaled(accumulator, deltaTime);

				particle.velocity.addScaled(particle.acceleration, deltaTime);

				particle.position.addScaled(particle.velocity, deltaTime);

			} else {
				// A dead particle is zeroed and swapped with the last live one; k is decremented
				// so the swapped-in particle is updated this frame too.
				particle.position.set(0.0f, 0.0f, 0.0f);	
				particle.velocity.set(0.0f, 0.0f, 0.0f);
				particle.acceleration.set(0.0f, 0.0f, 0.0f);
				particle.life = 0;
				// Every component must be a ParticleState or the cast fails.
				particles.set(k, particles.get(liveCount - 1));
				particles.set(liveCount - 1, particle);

				--liveCount;
				--k;
			}
		}

		// Create the new particles

		int timeSinceAwake = (int) ((currentTime - startTime) * 1000.0);

		int spawnAmount = 0;
		// Spawns only inside the active window and only while free slots remain.
		if (timeSinceAwake >= activeStart && timeSinceAwake < activeEnd &&
			liveCount < particles.size) { // spawns new particles when within time limits

			// generate a new particle count (rounded on ceil())
			spawnAmount = MathUtil.ceil(spawnLimit * deltaTime);

			// clamp the resulting live count to [minCount, maxCount]
			if (liveCount + spawnAmount < minCount) {
				spawnAmount = minCount - liveCount;

			} else if (liveCount + spawnAmount > maxCount) {
				// Caps the live count at maxCount; maxCount must not exceed the pool size, or
				// get() runs past the allocated particles.
				spawnAmount = maxCount - liveCount;
			}

			// generate attributes for the new particles
			for (int k = 0; k < spawnAmount; ++k) {
				// Free slots start at liveCount, so new particles take the first dead slots.
				Particle particle = particles.get((liveCount + k));

				initializer.apply(particle.position);
				modifier.apply(ParticleEmitter.this, particle.velocity);

				if (lifeMin != lifeMax) {
					// Life falls in [lifeMin, lifeMax) when the two differ; e.g. 500..1500 adds 0
					// to 999 if randomInt(n) returns 0..n-1.
					particle.life = lifeMin + MathUtil.random(lifeMax - lifeMin);
				} else {
					particle.life = lifeMin;
				}
			}

			// update the total number of particles
			liveCount += spawnAmount;
		}
	}

	/// Overrides RenderSurfaceBase

	@Override public void 
	drawRegion(Canvas2 canvas, int originX, int originY, int pictWidth, int pictHeight, long delay) {
		// Nothing is drawn or simulated while reset is false, so the simulation only advances
		// during drawing.
		if (!reset) {
			return;
		}

		update();

		final int width = pictWidth;
		final int height = pictHeight;

		// Particle positions are taken relative to the centre of the drawn region.
		int anchorOriginX = originX - width / 2;
		int anchorOriginY = originY - height / 2;

		canvas.setShader(blendMode);

		for (int k = 0; k < liveCount; ++k) {
			Particle particle = particles.get(k);

			float x = particle.position.x;
			float y = particle.position.y;
			float z = particle.position.z;

			EmitterConfig config = (EmitterConfig) this.config;

			int currentLife = particle.life;
			int maxLife = config.lifeSpan;

			int color;
			// Above lifeSpan the particle keeps its start colour; below it the colour is blended
			// by life/lifeSpan, e.g. 250 of 1000 gives 0.25.
			if (currentLife <= maxLife) {
				float ratio = (float) currentLife / maxLife;
				color = ArrayUtil.lerp(ratio, config.endColor, config.startColor);
			} else {
				color = config.startColor;
			}

			canvas.setColor(color);

			canvas.scale(1.0f, 1.0f);

			// the particle's y and z are projected onto the screen's y axis by the emitter angle
			x += anchorOriginX - image.getWidth() / 2;
			float top = anchorOriginY - image.getHeight() / 2;

			// Degrees to radians, e.g. 90 becomes about 1.5708, where y is kept fully and z adds
			// nothing.
			float tE = angle * 6.2831855f / 360.0f;

			float s = MathUtil.sin(tE);
			float c = MathUtil.cos(tE);

			y = (s * y) + top;
			y += (c * z);

			// Reset to 1, so the divisions below leave x and y unchanged.
			pictWidth = 1;
			pictHeight = 1;

			x = (x / pictWidth);
			y = (y / pictHeight);

			image.drawAtTime(canvas, MathUtil.round(x), MathUtil.round(y), delay);

			canvas.save(); canvas.restore();
		}

		canvas.flush();
	}

	@Override public void 
	acquire() {
		// The image is prepared on acquire and freed again on release.
		image.drawInto(null);
	}

	@Override public void 
	release() {
		image.release();
	}

	/**
	 * Reports no size or scaling of its own.
	 */
	@Override public int scaleX(int xDeviceSpace) { return 0; }

	@Override public int scaleY(int yDeviceSpace) { return 0; }

	@Override public int getWidth() { return 0; }

	@Override public int getHeight() { return 0; }

	public final Effect effect;

	public final EmitterConfigBase config;

	public final PictImage image;

	public final ParticleComponent[] components;

	public final Initializer initializer;

	public final Modifier modifier;

	public final int spawnLimit, minCount, maxCount;

	public final int activeStart, activeEnd, lifeMin, lifeMax;

	public final BlendMode blendMode;

	public final int angle;

	public boolean reset;

	public double lastTime, startTime;

	public ObjectList<Particle> particles;

	public int liveCount;

	public Vector3 accumulator;

	/// inner classes

	// particle type
	public static final class Particle {
		public Vector3 position;        // particle's position relative to the emitter
		public Vector3 velocity;        // particle's velocity
		public Vector3 acceleration;    // particle's acceleration
		public int life;                // remaining life in milliseconds
	}

	public static interface EmitterConfigBase {}

	public static final class EmitterConfig implements EmitterConfigBase {
		public int startColor;          // color at the beginning of life
		public int endColor;            // color at the end of life
		/**
		 * Also used as the divisor in drawRegion, so it must not be 0.
		 */
		public int lifeSpan;            // remaining life (ms) below which the color is blended between the two
	}

	public static interface Effect {}

	public static final class NoOpEffect implements Effect {
	}

	/// per-frame contributions summed into each particle's acceleration
	public static interface ParticleComponent {}

	public static final class ParticleState implements ParticleComponent {
		public Vector3 value;
	}


	public interface Initializer {
		void apply(Vector3 in);
	}

	public interface Modifier {
		void apply(ParticleEmitter parent, Vector3 in);
	}

	/// Pre Built Initializers & Modifiers

	public static final class PositionInitializer implements Initializer {
		public int x, y;
		public int width, height;

		public boolean filled;

		@Override
		public void apply(final Vector3 in) {
			// Bounded mode picks a random radius fraction, filling the ellipse; otherwise points
			// lie on its edge. Ellipse centre is (x + width/2, y + height/2).
			if (filled) {
				final float tE = MathUtil.random() * 6.2831855f;
				final float xE = MathUtil.random();
				
				in.set
				((x + ((1.0f + (MathUtil.cos(tE) * xE)) * (width / 2))),
				(y + ((1.0f + (MathUtil.sin(tE) * xE)) * (height / 2))),
				0.0f);
			} else {
				final float tE = MathUtil.random() * 6.2831855f;
				in.set
				((x + ((1.0f + (MathUtil.cos(tE))) * (width / 2))),
				(y + ((1.0f + (MathUtil.sin(tE))) * (height / 2))),
				0.0f);
			}
		}
	}

	public static final class ColorInitializer implements Initializer {
		public Vector3 vector;

		@Override
		public void apply(final Vector3 in) {

			in.set(vector);

		}
	}

	public static final class AccelerationModifier implements Modifier {
		public Vector3 a, b;

		@Override
		public void apply(ParticleEmitter parent, final Vector3 in) {

			// Each axis is a + random * b; b is the spread added above a.
			in.set
			(a.x + MathUtil.random() * b.x,
			a.y + MathUtil.random() * b.y,
			a.z + MathUtil.random() * b.z);
		
		}
	}

	public static final class VelocityModifier implements Modifier {
		public int speed;

		/**
			emission angle in radians, advanced by a full turn divided by the
			emitter's maximum count after each particle
		 */
		public float angle;   

		@Override
		public void apply(ParticleEmitter parent, final Vector3 in) {
			
			float a = MathUtil.cos(angle) * speed;
			float b = MathUtil.sin(angle) * speed;
			in.set(a, b, 0.0f);

			// Spreads spawns evenly; with maxCount 8 each particle turns 45 degrees. maxCount 0
			// gives an infinite step.
			final float particlePositionDelta = 6.2831855f / parent.maxCount;
			angle += (particlePositionDelta);
		}
	}
}

/*
 * Draws several particle emitters as one render surface by forwarding each drawRegion, acquire and
 * release call to every emitter in list order, so later emitters are painted over earlier ones.
 */
package app.particles;

import app.image.RenderSurface;
import app.store2.ObjectList;
import graphics.Canvas2;

public final
class ParticleEmitterGroup extends RenderSurface.RenderSurfaceBase {

	public ParticleEmitterGroup(int emittersCount) {

		// The count is passed as the list's first constructor value, as ParticleEmitter does with
		// maxCount; this constructor adds no emitters itself.
		emitters = new ObjectList<>(emittersCount, 0);
	}

	@Override public void 
	drawRegion(Canvas2 canvas, int originX, int originY, int pictWidth, int pictHeight, long delay) {

		for (int k = 0; k < emitters.size; ++k) {

			ParticleEmitter particleEmitter = emitters.get(k);

			// Every emitter gets the same origin and size, so all of them are anchored around one
			// shared point.
			particleEmitter.drawRegion(canvas, originX, originY, pictWidth, pictHeight, delay);
		}
	}

	@Override public void 
	acquire() {

		for (int k = 0; k < emitters.size; ++k) {

			emitters.get(k).acquire();
		}
	}

	@Override public void 
	release() {

		for (int k = 0; k < emitters.size; ++k) {

			emitters.get(k).release();
		}
	}

	@Override public int scaleX(int xDeviceSpace) { return 0; }

	@Override public int scaleY(int yDeviceSpace) { return 0; }

	@Override public int getWidth() { return 0; }

	@Override public int getHeight() { return 0; }

	public final ObjectList<ParticleEmitter> emitters;

}

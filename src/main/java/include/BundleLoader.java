/*
 * Reads and writes a bundle stream made of a signature followed by a fixed sequence of separately
 * flushed parts, and returns a whole bundle, a module, page data or one scenario depending on the
 * load kind. loadFromFile wraps the handle's bytes in a reader chain and gives it a LoadTask; each
 * resume call parses the part chosen by the task's stage counter and keeps the result in the
 * task's fields for later stages. Stages 3 to 19 fill one id map per asset type. For kinds 1 and 2
 * they also queue work on the system queue that acquires the loaded handles and may release their
 * source data. writeBundle emits the parts in the same order, so a change to one side must be
 * mirrored in the other.
 */
package include;

import app.bytes.BufferReader;
import app.bytes.ByteSource;
import app.bytes.ChunkedReader;
import app.bytes.ControlWriter;
import app.bytes.DataOutputWriter;
import app.bytes.LimitedSource;
import app.bytes.LookaheadReader;
import climate.Species;
import app.compress.QpDecoder;
import app.compress.QpBuffer;
import app.config.Track;
import game.data.Bond;
import game.data.Estate;
import game.data.LegacyFixture;
import game.data.LegacyStructure;
import game.data.SoundCue;
import game.data.TileMap;
import game.data.UnitType;
import app.env.PlatformType;
import app.error.IoException;
import app.error.ServerException;
import app.files.FileSystem;
import app.ids.Index;
import app.log2.Log2;
import app.model3.Group;
import app.model3.Planet;
import app.model3.Project;
import app.model3.Sector;
import app.movie.PictImage;
import app.movie.Tune;
import app.page.MapData;
import app.page.MapData2;
import app.page.PageInfo;
import app.page.Scenario;
import app.page.World;
import app.render4.Callback;
import app.render4.DelayedTask;
import app.runtime.AppRegistry;
import app.store2.IdMap;
import app.store2.ObjectList;
import unit.ActionMap;
import unit.UnitGraphics;
import app.usage.Subject;
import app.vfs.Handle;

/**
 * Loads and writes bundles, modules and bundle scenarios.
 */
public final class BundleLoader extends app.bundle2.BundleLoader<MapData.MapSnapshot> {
  /**
   * Shared loader created lazily by getInstance; because the field is public and not final,
   * assigning it directly replaces the instance that getInstance returns.
   */
  public static BundleLoader instance;

  /**
   * Opens the handle and reads its parts one after another into a {@link LoadTask}.
   *
   * @param kind a load type constant
   * @param index the scenario key, or <tt>null</tt>
   * @param callback callback to receive the result
   * @param data handle to read from
   * @param isServer whether handles are released after retaining
   */
  public final void loadFromFile(final int kind, final Index index, final Callback callback, Handle data, boolean isServer) {
    Log2.info("Loading " + androidx.activity.result.ScreenHelpers.loadKindName(kind) + " from " + data);
    // Builds the chain handle, ChunkedReader, LimitedSource, BufferReader; all parsing happens in
    // the LoadTask given to whenReady, and results reach the caller only through the callback.
    app.vfs.ByteSource byteSource = data.open();
    ChunkedReader chunkedReader = new ChunkedReader(byteSource);
    LimitedSource source = new LimitedSource(chunkedReader, 1);
    // isServer is passed as the task's fourth constructor argument, which the constructor stores
    // as disposeAfterLoad rather than as retainHandles.
    new BufferReader(source).whenReady(new LoadTask(kind, index, callback, isServer));
  }
  
  /**
   * State machine that handles one part per resume call: the switch on stage picks the parser and
   * stage is incremented once the part is handled. Fields carry results forward: module from stage
   * 2 sets the counts and keys for stages 3 to 19, isDirect picks compressed or inline decoding
   * from stage 27 on, and bundleData feeds the scenario lookup at stage 26.
   */
  public final class LoadTask implements ByteSource.Continuation<BufferReader> {
    public final int kind;
    public final Index scenarioKey;
    public final Callback callback;
    /**
     * One-element array so the anonymous DelayedTask bodies, which can only capture effectively
     * final variables, can pass an exception back to resume. It is checked right after each
     * processEvents call and rethrown into the outer catch; nothing clears it, so once set it also
     * fails every later check.
     */
    public final Exception[] loadErrors = new Exception[1];
    /**
     * Set to true by the constructor whatever the caller passes, so the retain blocks in stages 3
     * to 19 are gated only by kind.
     */
    public final boolean retainHandles;
    /**
     * Holds the constructor argument named retainHandles, which is loadFromFile's isServer; when
     * true, the retain tasks sync images or clear retained tune data after acquiring each handle.
     */
    public final boolean disposeAfterLoad;
    
    /**
     * Index of the part to parse next: 0 is the signature plus first snapshot, 1 the second
     * snapshot, 2 the module, 3 to 19 the asset lists, 20 to 25 empty parts, 26 the bundle with
     * the scenario count, 27 page info, 28 page data, and 29 onward one scenario per part.
     */
    public int stage = 0;

    // Part counters
    public int unresolvedCount = -1;
    /**
     * Both counters start at -1 so the completion check at the end of resume cannot pass before
     * stage 26 sets partsLeft and stage 28 sets unresolvedCount to 0. partsLeft counts scenario
     * parts still expected; for kind 4 it is instead the position of the wanted scenario.
     */
    public int partsLeft = -1;
    
    // Control data
    public boolean isDirect = false;
    
    // Super data
    public MapData.MapSnapshot bundleData = null;
    
    // Bundle header
    public MapData bundle = null;
    
    // Page slice data
    public MapData2 bundleSource;

    /**
     * Read at stage 2; its collections fix how many entries stages 3 to 19 read and which key each
     * entry is stored under, and isDirect copies its enabled flag, which writeBundle sets before
     * writing.
     */
    public World module = null;
    /**
     * Assigned only at stage 27 and only for kind 2, so the completion check after the switch can
     * only pass in kind 2 loads.
     */
    public PageInfo bundleHeader;
    /**
     * Created at stage 26 with the stored scenario count as capacity, or 1 for kind 4, which keeps
     * only the selected scenario.
     */
    public ObjectList<Scenario> parts = null;
    
    /**
     * The maps below are filled by stages 3 to 19, keyed by the module element each entry belongs
     * to; for kinds other than 1 and 2 they stay empty because the data is skipped, and at stage
     * 25 all of them go to module.setParameters in this order.
     */
    public IdMap<Index, SoundCue.SoundCueInstance> scopeMap;
    public IdMap<Index, Track.Melody> modelMap;
    public IdMap<Index, LegacyFixture.LegacyFixturePair> pointMap;
    public IdMap<Index, LegacyStructure.LegacyStructureState> chunkMap;
    public IdMap<Index, Subject.SubjectBounds> groupMap;
    public IdMap<Index, Bond.BondHandle> sliceMap;
    public IdMap<Index, Project.ProjectHandle> tileMap;
    public IdMap<Index, Estate.EstateUpgrade> entryMap;
    public IdMap<Index, UnitType.UnitTypeHolder> zoneMap;
    public IdMap<Index, Species.TileLayer> cellMap;
    public IdMap<Index, Species.EffectHandle> vehicleMap;
    public IdMap<Index, Group.GroupHandles> sceneMap;
    public IdMap<Index, Planet.PlanetHandle> lightMap;
    public IdMap<Index, Sector.SectorHandle> materialMap;
    public IdMap<Index, UnitGraphics> textureMap;
    public IdMap<Index, ActionMap> shaderMap;
    public IdMap<Index, TileMap> animationMap;
    
    /**
     * The fourth argument is stored as disposeAfterLoad while retainHandles is fixed to true;
     * loadModule passes true, so a module load syncs images or clears tune data after acquiring
     * them.
     */
    public LoadTask(int kind, Index scenarioKey, Callback callback, boolean retainHandles) {
      this.kind = kind;
      this.scenarioKey = scenarioKey;
      this.callback = callback;
      this.retainHandles = true;
      this.disposeAfterLoad = retainHandles;
    }

    /**
     * Handles exactly one part per call and builds a fresh LookaheadReader over the same
     * BufferReader in each stage. After the switch, stage 25 finishes module loads, stage is
     * advanced, and the bundle completion check runs. Any exception, including one rethrown from a
     * retain task, closes the reader and is reported through onFailure.
     */
    @Override public final void resume(BufferReader reader) {
      try {
        LookaheadReader sink;

        switch (stage) {
        // Compares the first bytes of the stream with the loader signature one at a time; the
        // first mismatch reports failure, closes the reader and returns before stage is
        // incremented, so no later stage runs on this call.
        case 0: {
          // bundle signature
          for (int i = 0; i < getSignature().magic.length; i++) {
            if (reader.read() != getSignature().magic[i]) {
              callback.onFailure(new ServerException("Signature does not match."));
              reader.close();
              return;
            }
          }
          sink = new LookaheadReader(reader);
          // Only scenario loads keep the first snapshot, because stage 26 searches it for the
          // scenario key; other kinds pass over it as an optional block.
          if (kind == 4) {
            bundleData = (MapData.MapSnapshot) MapData.MapSnapshot.SERIALIZER.read(sink);
          } else {
            if (sink.readBoolean()) {
              // A true flag marks a block; opening it with Integer.MIN_VALUE and closing it at
              // once passes over its contents without decoding them, the same skip used by the
              // stages below.
              sink.beginBlock(Integer.MIN_VALUE);
              sink.endBlock();
            }
          }
          callback.onProgress(0.01f);
          break;
        }
        
        case 1: {
          // The second snapshot written by writeBundle is skipped by every load kind.
          sink = new LookaheadReader(reader);
          if (sink.readBoolean()) {
            sink.beginBlock(Integer.MIN_VALUE);
            sink.endBlock();
          }
          callback.onProgress(0.02f);
          break;
        }

        case 2: {
          sink = new LookaheadReader(reader);
          // Must be read before stages 3 to 19, whose loops take their counts and map keys from
          // it; isDirect then decides at stage 27 onward whether parts arrive as compressed byte
          // arrays.
          module = (World) World.serializer.read(sink);
          isDirect = module.isEnabled();
          callback.onProgress(0.04f);
          break;
        }

        case 3: {
          sink = new LookaheadReader(reader);
          // Sound cue entries carry no presence flag, so the skip path calls the codec's own skip
          // instead of the flag-and-block skip used by later stages; only kinds 1 and 2 keep the
          // entries.
          scopeMap = new IdMap<Index, SoundCue.SoundCueInstance>(module.effectCount());
            for (int i = 0; i < module.effectCount(); i++) {
              if (kind != 2 && kind != 1) {
                SoundCue.SoundCueInstance.CODEC.skip(sink);
              } else {
                scopeMap.put(module.effects.get(i).getKey(), (SoundCue.SoundCueInstance) SoundCue.SoundCueInstance.CODEC.read(sink));
              }
            }

            // The acquire work runs as a DelayedTask on the system queue with processEvents called
            // right after; a failure inside the task is logged and stored in loadErrors, then
            // rethrown below so the outer catch reports it. The check only sees errors from tasks
            // that have already run.
            if (retainHandles) {
              if (kind == 2 || kind == 1) {
                AppRegistry.SystemAccess.enqueue(new DelayedTask() {
                  @Override
                  public void run() {
                    try {
                      for (int i = 0; i < module.effects.size; i++) {
                        SoundCue.SoundCueInstance soundCue = scopeMap.get(module.effects.get(i).id);
                        soundCue.acquire();

                        // When disposeAfterLoad is set the retained tune's data is dropped after
                        // acquiring; the cast requires the clip to be a Tune.RetainedTune, and a
                        // ClassCastException would be caught and stored like any other failure.
                        if (disposeAfterLoad) {
                          ((Tune.RetainedTune) soundCue.clip).data = null;
                        }
                      }
                    } catch (Exception e) {
                      Log2.errorCause("Error retaining.", e);
                      loadErrors[0] = e;
                    }
                  }
                });
                AppRegistry.SystemAccess.processEvents();
                if (loadErrors[0] != null) {
                  throw loadErrors[0];
                }
              }
            }
          callback.onProgress(0.1f);
          break;
        }

        case 4: {
          sink = new LookaheadReader(reader);
          // Each melody entry is a presence flag followed, when true, by a block holding one Tune;
          // absent entries are stored as null under the melody key so every melody still has a map
          // entry.
          modelMap = new IdMap<Index, Track.Melody>(module.melodyCount());
            for (int i = 0; i < module.melodyCount(); i++) {
              if (kind != 2 && kind != 1) {
                if (sink.readBoolean()) {
                  // Skip melody info
                  sink.beginBlock(Integer.MIN_VALUE);
                  sink.endBlock();
                }
              } else if (sink.readBoolean()) {
                // Melody info
                sink.beginBlock(1);
                Track.Melody modelHandle = new Track.Melody();
                modelHandle.notes = (Tune) Tune.serializer.read(sink);
                sink.endBlock();
                modelMap.put(module.getMelodyAt(i).getKey(), modelHandle);
              } else {
                // No melody info
                modelMap.put(module.getMelodyAt(i).getKey(), null);
              }
            }

            if (retainHandles) {
              if (kind == 2 || kind == 1) {
                AppRegistry.SystemAccess.enqueue(new DelayedTask() {
                  @Override
                  public void run() {
                    try {
                      for (int i = 0; i < module.melodies.size; i++) {
                        // A null entry stored for a melody without info makes acquire throw a
                        // NullPointerException, which the catch below stores in loadErrors and
                        // resume rethrows, failing the load.
                        Track.Melody melody = modelMap.get(module.getMelodyAt(i).getKey());
                        melody.acquire();

                        if (disposeAfterLoad) {
                          ((Tune.RetainedTune) melody.notes).data = null;
                        }
                      }
                    } catch (Exception e) {
                      Log2.errorCause("Error retaining.", e);
                      loadErrors[0] = e;
                    }
                  }
                });
                AppRegistry.SystemAccess.processEvents();
                if (loadErrors[0] != null) {
                  throw loadErrors[0];
                }
              }
            }
          callback.onProgress(0.15f);
          break;
        }

        case 5: {
          sink = new LookaheadReader(reader);
          // Each present planar entry holds two images read in the order first then second, the
          // same order writeBundle writes them.
          pointMap = new IdMap<Index, LegacyFixture.LegacyFixturePair>(module.planarCount());
            for (int i = 0; i < module.planarCount(); i++) {
              if (kind != 2 && kind != 1) {
                if (sink.readBoolean()) {
                  sink.beginBlock(Integer.MIN_VALUE);
                  // Skip
                  sink.endBlock();
                }
              } else if (sink.readBoolean()) {
                // Planar info
                sink.beginBlock(1);
                LegacyFixture.LegacyFixturePair pointHandle = new LegacyFixture.LegacyFixturePair();
                pointHandle.first = (PictImage) PictImage.SERIALIZER.read(sink);
                pointHandle.second = (PictImage) PictImage.SERIALIZER.read(sink);
                sink.endBlock();
                pointMap.put(module.planars.get(i).getKey(), pointHandle);
              } else {
                // No planar info
                pointMap.put(module.planars.get(i).getKey(), null);
              }
            }

            if (retainHandles) {
              if (kind == 2 || kind == 1) {
                AppRegistry.SystemAccess.enqueue(new DelayedTask() {
                  @Override
                  public void run() {
                    try {
                      for (int i = 0; i < module.planars.size; i++) {
                        LegacyFixture.LegacyFixturePair pointHandle = pointMap.get(module.planars.get(i).id);
                        pointHandle.acquire();

                        // Only the second image is null-checked before syncing; first is synced
                        // without a check.
                        if (disposeAfterLoad) {
                          pointHandle.first.sync();
                          if (pointHandle.second != null) {
                            pointHandle.second.sync();
                          }
                        }
                      }
                    } catch (Exception e) {
                      Log2.errorCause("Error retaining.", e);
                      loadErrors[0] = e;
                    }
                  }
                });
                AppRegistry.SystemAccess.processEvents();
                if (loadErrors[0] != null) {
                  throw loadErrors[0];
                }
              }
            }
          callback.onProgress(0.2f);
          break;
        }

        case 6: {
          sink = new LookaheadReader(reader);
          // Chunk states are decoded by their serializer with no flag read here, while the skip
          // path treats each entry as a flag followed by a block.
          chunkMap = new IdMap<Index, LegacyStructure.LegacyStructureState>(module.objektCount());
            for (int i = 0; i < module.objektCount(); i++) {
              if (kind != 2 && kind != 1) {
                if (sink.readBoolean()) {
                  sink.beginBlock(Integer.MIN_VALUE);
                  // Skip
                  sink.endBlock();
                }
              } else {
                // Chunk info
                chunkMap.put(module.objekts.get(i).getKey(), (LegacyStructure.LegacyStructureState) LegacyStructure.LegacyStructureState.serializer.read(sink));
              }
            }

            if (retainHandles) {
              if (kind == 2 || kind == 1) {
                AppRegistry.SystemAccess.enqueue(new DelayedTask() {
                  @Override
                  public void run() {
                    try {
                      for (int i = 0; i < module.objekts.size; i++) {
                        LegacyStructure.LegacyStructureState chunkState = chunkMap.get(module.objekts.get(i).id);
                        chunkState.acquire();

                        if (disposeAfterLoad) {
                          chunkState.building.sync();
                          if (chunkState.upgrade != null) {
                            chunkState.upgrade.sync();
                          }
                        }
                      }
                    } catch (Exception e) {
                      Log2.errorCause("Error retaining.", e);
                      loadErrors[0] = e;
                    }
                  }
                });
                AppRegistry.SystemAccess.processEvents();
                if (loadErrors[0] != null) {
                  throw loadErrors[0];
                }
              }
            }
          callback.onProgress(0.25f);
          break;
        }

        case 7: {
          sink = new LookaheadReader(reader);
          // Entries are laid out as the selection's entry first and then one per matter index from
          // 0 to lastMatterIndex() - 1, matching the order writeBundle uses.
          groupMap = new IdMap<Index, Subject.SubjectBounds>(module.lastMatterIndex());

            if (kind != 2 && kind != 1) {
              if (sink.readBoolean()) {
                sink.beginBlock(Integer.MIN_VALUE);
                // Skip
                sink.endBlock();
              }
            } else if (sink.readBoolean()) {
              // Selection faction info
              sink.beginBlock(1);
              Subject.SubjectBounds groupHandle = new Subject.SubjectBounds();
              groupHandle.first = (PictImage) PictImage.SERIALIZER.read(sink);
              groupHandle.second = (PictImage) PictImage.SERIALIZER.read(sink);
              sink.endBlock();
              groupMap.put(module.getSelection().getKey(), groupHandle);
            } else {
              // No selection faction info
              groupMap.put(module.getSelection().getKey(), null);
            }

            for (int i = 0; i < module.lastMatterIndex(); i++) {
              if (kind != 2 && kind != 1) {
                if (sink.readBoolean()) {
                  sink.beginBlock(Integer.MIN_VALUE);
                  // Skip
                  sink.endBlock();
                }
              } else if (sink.readBoolean()) {
                // Faction info
                sink.beginBlock(1);
                Subject.SubjectBounds groupHandle = new Subject.SubjectBounds();
                groupHandle.first = (PictImage) PictImage.SERIALIZER.read(sink);
                groupHandle.second = (PictImage) PictImage.SERIALIZER.read(sink);
                sink.endBlock();
                groupMap.put(module.getMatterAt(i).getKey(), groupHandle);
              } else {
                // No faction info
                groupMap.put(module.getMatterAt(i).getKey(), null);
              }
            }

            if (retainHandles) {
              if (kind == 2 || kind == 1) {
                AppRegistry.SystemAccess.enqueue(new DelayedTask() {
                  @Override
                  public void run() {
                    try {
                      {
                        // The selection entry is acquired before the per-matter loop, in the same
                        // order the entries were read; both images are synced without null checks.
                        Subject.SubjectBounds groupHandle = groupMap.get(module.getSelection().getKey());
                        groupHandle.acquire();

                        if (disposeAfterLoad) {
                          groupHandle.first.sync();
                          groupHandle.second.sync();
                        }
                      }

                      for (int i = 0; i < module.lastMatterIndex(); i++) {
                        Subject.SubjectBounds groupHandle = groupMap.get(module.getMatterAt(i).getKey());
                        groupHandle.acquire();

                        if (disposeAfterLoad) {
                          groupHandle.first.sync();
                          groupHandle.second.sync();
                        }
                      }
                    } catch (Exception e) {
                      Log2.errorCause("Error retaining.", e);
                      loadErrors[0] = e;
                    }
                  }
                });
                AppRegistry.SystemAccess.processEvents();
                if (loadErrors[0] != null) {
                  throw loadErrors[0];
                }
              }
            }
          callback.onProgress(0.3f);
          break;
        }

        case 8: {
          sink = new LookaheadReader(reader);
          // Bond handles come straight from their serializer; when disposeAfterLoad is set the
          // retain task syncs the main image and every cell of the optional grid.
          sliceMap = new IdMap<Index, Bond.BondHandle>(module.bonds.size);
            for (int i = 0; i < module.bonds.size; i++) {
              if (kind != 2 && kind != 1) {
                if (sink.readBoolean()) {
                  sink.beginBlock(Integer.MIN_VALUE);
                  // Skip
                  sink.endBlock();
                }
              } else {
                // Bond pair
                sliceMap.put(module.getBondAt(i).getKey(), (Bond.BondHandle) Bond.BondHandle.SERIALIZER.read(sink));
              }
            }

            if (retainHandles) {
              if (kind == 2 || kind == 1) {
                AppRegistry.SystemAccess.enqueue(new DelayedTask() {
                  @Override
                  public void run() {
                    try {
                      for (int i = 0; i < module.bonds.size; i++) {
                        Bond.BondHandle bondHandle = sliceMap.get(module.getBondAt(i).id);
                        bondHandle.acquire();

                        if (disposeAfterLoad) {
                          bondHandle.image.sync();
                          if (bondHandle.grid != null) {
                            // The inner bound is taken from grid[0] for every row, so the grid is
                            // walked as a rectangle of grid.length by grid[0].length cells.
                            for (int x = 0; x < bondHandle.grid.length; x++) {
                              for (int y = 0; y < bondHandle.grid[0].length; y++) {
                                bondHandle.grid[x][y].sync();
                              }
                            }
                          }
                        }
                      }
                    } catch (Exception e) {
                      Log2.errorCause("Error retaining.", e);
                      loadErrors[0] = e;
                    }
                  }
                });
                AppRegistry.SystemAccess.processEvents();
                if (loadErrors[0] != null) {
                  throw loadErrors[0];
                }
              }
            }
          callback.onProgress(0.35f);
          break;
        }

        case 9: {
          sink = new LookaheadReader(reader);
          // Each present invention entry holds a single image; the retain task null-checks that
          // image before syncing it.
          tileMap = new IdMap<Index, Project.ProjectHandle>(module.inventionCount());
            for (int i = 0; i < module.inventionCount(); i++) {
              if (kind != 2 && kind != 1) {
                if (sink.readBoolean()) {
                  sink.beginBlock(Integer.MIN_VALUE);
                  // Skip
                  sink.endBlock();
                }
              } else if (sink.readBoolean()) {
                // Invention info
                sink.beginBlock(1);
                Project.ProjectHandle tileHandle = new Project.ProjectHandle();
                tileHandle.handle = (PictImage) PictImage.SERIALIZER.read(sink);
                sink.endBlock();
                tileMap.put(module.getInventAt(i).getKey(), tileHandle);
              } else {
                // No invention info
                tileMap.put(module.getInventAt(i).getKey(), null);
              }
            }

            if (retainHandles) {
              if (kind == 2 || kind == 1) {
                AppRegistry.SystemAccess.enqueue(new DelayedTask() {
                  @Override
                  public void run() {
                    try {
                      for (int i = 0; i < module.inventions.size; i++) {
                        Project.ProjectHandle tileHandle = tileMap.get(module.getInventAt(i).id);
                        tileHandle.acquire();

                        if (disposeAfterLoad) {
                          if (tileHandle.handle != null) {
                            tileHandle.handle.sync();
                          }
                        }
                      }
                    } catch (Exception e) {
                      Log2.errorCause("Error retaining.", e);
                      loadErrors[0] = e;
                    }
                  }
                });
                AppRegistry.SystemAccess.processEvents();
                if (loadErrors[0] != null) {
                  throw loadErrors[0];
                }
              }
            }
          callback.onProgress(0.4f);
          break;
        }

        case 10: {
          sink = new LookaheadReader(reader);
          // Estate upgrades are decoded by their serializer; the retain task syncs each of the
          // building, upgrade and bonus images only when present.
          entryMap = new IdMap<Index, Estate.EstateUpgrade>(module.estateCount());
            for (int i = 0; i < module.estateCount(); i++) {
              if (kind != 2 && kind != 1) {
                if (sink.readBoolean()) {
                  sink.beginBlock(Integer.MIN_VALUE);
                  // Skip
                  sink.endBlock();
                }
              } else {
                // Estate info
                entryMap.put(module.getEstateAt(i).getKey(), (Estate.EstateUpgrade) Estate.EstateUpgrade.serializer.read(sink));
              }
            }

            if (retainHandles) {
              if (kind == 2 || kind == 1) {
                AppRegistry.SystemAccess.enqueue(new DelayedTask() {
                  @Override
                  public void run() {
                    try {
                      for (int i = 0; i < module.estates.size; i++) {
                        Estate.EstateUpgrade entry = entryMap.get(module.getEstateAt(i).id);
                        entry.acquire();

                        if (disposeAfterLoad) {
                          if (entry.building != null) {
                            entry.building.sync();
                          }
                          if (entry.upgrade != null) {
                            entry.upgrade.sync();
                          }
                          if (entry.bonus != null) {
                            entry.bonus.sync();
                          }
                        }
                      }
                    } catch (Exception e) {
                      Log2.errorCause("Error retaining.", e);
                      loadErrors[0] = e;
                    }
                  }
                });
                AppRegistry.SystemAccess.processEvents();
                if (loadErrors[0] != null) {
                  throw loadErrors[0];
                }
              }
            }
          callback.onProgress(0.45f);
          break;
        }

        case 11: {
          sink = new LookaheadReader(reader);
          // Each present unit type entry holds one model image, read inside a block and
          // null-checked before syncing.
          zoneMap = new IdMap<Index, UnitType.UnitTypeHolder>(module.decreeCount());
            for (int i = 0; i < module.decreeCount(); i++) {
              if (kind != 2 && kind != 1) {
                if (sink.readBoolean()) {
                  sink.beginBlock(Integer.MIN_VALUE);
                  // Skip
                  sink.endBlock();
                }
              } else if (sink.readBoolean()) {
                // UnitType info
                sink.beginBlock(1);
                UnitType.UnitTypeHolder zoneHandle = new UnitType.UnitTypeHolder();
                zoneHandle.model = (PictImage) PictImage.SERIALIZER.read(sink);
                sink.endBlock();
                zoneMap.put(module.getDecreeAt(i).getKey(), zoneHandle);
              } else {
                // No type info
                zoneMap.put(module.getDecreeAt(i).getKey(), null);
              }
            }

            if (retainHandles) {
              if (kind == 2 || kind == 1) {
                AppRegistry.SystemAccess.enqueue(new DelayedTask() {
                  @Override
                  public void run() {
                    try {
                      for (int i = 0; i < module.decrees.size; i++) {
                        UnitType.UnitTypeHolder zoneHandle = zoneMap.get(module.getDecreeAt(i).id);
                        zoneHandle.acquire();

                        if (disposeAfterLoad) {
                          if (zoneHandle.model != null) {
                            zoneHandle.model.sync();
                          }
                        }
                      }
                    } catch (Exception e) {
                      Log2.errorCause("Error retaining.", e);
                      loadErrors[0] = e;
                    }
                  }
                });
                AppRegistry.SystemAccess.processEvents();
                if (loadErrors[0] != null) {
                  throw loadErrors[0];
                }
              }
            }
          callback.onProgress(0.5f);
          break;
        }

        case 12: {
          sink = new LookaheadReader(reader);
          // Cell layers are decoded by their serializer, one per nature; the retain task syncs
          // every image and, when present, the overlay image at the same index.
          cellMap = new IdMap<Index, Species.TileLayer>(module.natureCount());
            for (int i = 0; i < module.natureCount(); i++) {
              if (kind != 2 && kind != 1) {
                if (sink.readBoolean()) {
                  sink.beginBlock(Integer.MIN_VALUE);
                  // Skip
                  sink.endBlock();
                }
              } else {
                // Cell info
                cellMap.put(module.getNatureAt(i).getKey(), (Species.TileLayer) Species.TileLayer.SERIALIZER.read(sink));
              }
            }

            if (retainHandles) {
              if (kind == 2 || kind == 1) {
                AppRegistry.SystemAccess.enqueue(new DelayedTask() {
                  @Override
                  public void run() {
                    try {
                      for (int i = 0; i < module.natures.size; i++) {
                        Species.TileLayer cellState = cellMap.get(module.getNatureAt(i).id);
                        cellState.acquire();

                        if (disposeAfterLoad) {
                          // When overlayImages is present it is assumed to be at least as long as
                          // images, since it is indexed with the same counter.
                          for (int d = 0; d < cellState.images.length; d++) {
                            cellState.images[d].sync();
                            if (cellState.overlayImages != null) {
                              cellState.overlayImages[d].sync();
                            }
                          }
                        }
                      }
                    } catch (Exception e) {
                      Log2.errorCause("Error retaining.", e);
                      loadErrors[0] = e;
                    }
                  }
                });
                AppRegistry.SystemAccess.processEvents();
                if (loadErrors[0] != null) {
                  throw loadErrors[0];
                }
              }
            }
          callback.onProgress(0.55f);
          break;
        }

        case 13: {
          sink = new LookaheadReader(reader);
          // Reads one optional tune per nature, the same count as stage 12, into a separate map;
          // the continue in the skip branch only moves on to the next entry.
          vehicleMap = new IdMap<Index, Species.EffectHandle>(module.natureCount());
            for (int i = 0; i < module.natureCount(); i++) {
              if (kind != 2 && kind != 1) {
                if (sink.readBoolean()) {
                  sink.beginBlock(Integer.MIN_VALUE);
                  // Skip
                  sink.endBlock();
                }
                continue;
              } else if (sink.readBoolean()) {
                // Object info
                sink.beginBlock(1);
                Species.EffectHandle natureVehicle = new Species.EffectHandle();
                natureVehicle.tune = (Tune) Tune.serializer.read(sink);
                sink.endBlock();
                vehicleMap.put(module.getNatureAt(i).getKey(), natureVehicle);
              } else {
                // No object info
                vehicleMap.put(module.getNatureAt(i).getKey(), null);
              }
            }
            if (retainHandles) {
              if (kind == 2 || kind == 1) {
                AppRegistry.SystemAccess.enqueue(new DelayedTask() {
                  @Override
                  public void run() {
                    try {
                      // releaseOnMachine is true only when disposeAfterLoad is set and the
                      // platform file system is not read-only. Then the handle is not acquired and
                      // its tune is detached after its data is cleared; otherwise the handle is
                      // acquired and keeps its tune object.
                      final boolean releaseOnMachine = disposeAfterLoad && !((FileSystem) AppRegistry.SystemAccess.getPlatformHandle()).isReadOnly();
                      for (int i = 0; i < module.natures.size; i++) {
                        Species.EffectHandle vehicle = vehicleMap.get(module.getNatureAt(i).id);
                        if (!releaseOnMachine) {
                          vehicle.acquire();
                        }

                        if (disposeAfterLoad) {
                          if (vehicle.tune != null) {
                            ((Tune.RetainedTune) vehicle.tune).data = null;
                            if (releaseOnMachine) {
                              vehicle.tune = null;
                            }
                          }
                        }
                      }
                    } catch (Exception e) {
                      Log2.errorCause("Error retaining.", e);
                      loadErrors[0] = e;
                    }
                  }
                });
                AppRegistry.SystemAccess.processEvents();
                if (loadErrors[0] != null) {
                  throw loadErrors[0];
                }
              }
            }
          callback.onProgress(0.6f);
          break;
        }

        case 14: {
          sink = new LookaheadReader(reader);
          // Sized for the default nation plus lastNationIndex() indexed nations. Each present
          // entry holds a primary image, a second image and two ints; only the primary is kept and
          // legacy is set to null.
          sceneMap = new IdMap<Index, Group.GroupHandles>(module.lastNationIndex() + 1);

            if (kind != 2 && kind != 1) {
              if (sink.readBoolean()) {
                sink.beginBlock(Integer.MIN_VALUE);
                // Skip
                sink.endBlock();
              }
            } else if (sink.readBoolean()) {
              // Default nation scenery info
              sink.beginBlock(1);

              Group.GroupHandles sceneHandle = new Group.GroupHandles();
              sceneHandle.primary = (PictImage) PictImage.SERIALIZER.read(sink);
              // The legacy image and both ints are read and dropped
              PictImage.SERIALIZER.read(sink);
              // These ints are read only to keep the stream position in step with writeBundle,
              // which writes zeros for them.
              sink.readInt();
              sink.readInt();
              sceneHandle.legacy = null;
              sink.endBlock();
              sceneMap.put(module.getDefaultNation().getKey(), sceneHandle);
            } else {
              // No scenery info
              sceneMap.put(module.getDefaultNation().getKey(), null);
            }

            for (int i = 0; i < module.lastNationIndex(); i++) {
              if (kind != 2 && kind != 1) {
                if (sink.readBoolean()) {
                  sink.beginBlock(Integer.MIN_VALUE);
                  // Skip
                  sink.endBlock();
                }
              } else if (sink.readBoolean()) {
                // Scenery info
                sink.beginBlock(1);

                Group.GroupHandles sceneHandle = new Group.GroupHandles();
                sceneHandle.primary = (PictImage) PictImage.SERIALIZER.read(sink);
                PictImage.SERIALIZER.read(sink);
                sink.readInt();
                sink.readInt();
                sceneHandle.legacy = null;
                sink.endBlock();
                sceneMap.put(module.getNationAt(i).getKey(), sceneHandle);
              } else {
                // No scenery info
                sceneMap.put(module.getNationAt(i).getKey(), null);
              }
            }

            if (retainHandles) {
              if (kind == 2 || kind == 1) {
                AppRegistry.SystemAccess.enqueue(new DelayedTask() {
                  @Override
                  public void run() {
                    try {
                      {
                        Group.GroupHandles sceneHandle = sceneMap.get(module.getDefaultNation().getKey());
                        sceneHandle.acquire();

                        if (disposeAfterLoad) {
                          sceneHandle.primary.sync();
                          // legacy is set to null by both read paths above, so only primary is
                          // synced for handles built in this stage.
                          if (sceneHandle.legacy != null) {
                            sceneHandle.legacy.sync();
                          }
                        }
                      }

                      for (int i = 0; i < module.lastNationIndex(); i++) {
                        Group.GroupHandles sceneHandle = sceneMap.get(module.getNationAt(i).getKey());
                        sceneHandle.acquire();

                        if (disposeAfterLoad) {
                          sceneHandle.primary.sync();
                          if (sceneHandle.legacy != null) {
                            sceneHandle.legacy.sync();
                          }
                        }
                      }
                    } catch (Exception e) {
                      Log2.errorCause("Error retaining.", e);
                      loadErrors[0] = e;
                    }
                  }
                });
                AppRegistry.SystemAccess.processEvents();
                if (loadErrors[0] != null) {
                  throw loadErrors[0];
                }
              }
            }
          callback.onProgress(0.65f);
          break;
        }

        case 15: {
          sink = new LookaheadReader(reader);
          // Same layout as stage 14, a default entry then one per league index, but both images
          // and the column and row ints are kept in the handle.
          lightMap = new IdMap<Index, Planet.PlanetHandle>(module.lastLeagueIndex());

            if (kind != 2 && kind != 1) {
              if (sink.readBoolean()) {
                sink.beginBlock(Integer.MIN_VALUE);
                // Skip
                sink.endBlock();
              }
            } else if (sink.readBoolean()) {
              // Default league light info
              sink.beginBlock(1);

              Planet.PlanetHandle lightHandle = new Planet.PlanetHandle();
              lightHandle.primaryHandle = (PictImage) PictImage.SERIALIZER.read(sink);
              lightHandle.secondaryHandle = (PictImage) PictImage.SERIALIZER.read(sink);
              lightHandle.column = sink.readInt();
              lightHandle.row = sink.readInt();
              sink.endBlock();
              lightMap.put(module.getDefaultLeague().getKey(), lightHandle);
            } else {
              // No light info
              lightMap.put(module.getDefaultLeague().getKey(), null);
            }

            for (int i = 0; i < module.lastLeagueIndex(); i++) {
              if (kind != 2 && kind != 1) {
                if (sink.readBoolean()) {
                  sink.beginBlock(Integer.MIN_VALUE);
                  // Skip
                  sink.endBlock();
                }
              } else if (sink.readBoolean()) {
                // Light info
                sink.beginBlock(1);

                Planet.PlanetHandle lightHandle = new Planet.PlanetHandle();
                lightHandle.primaryHandle = (PictImage) PictImage.SERIALIZER.read(sink);
                lightHandle.secondaryHandle = (PictImage) PictImage.SERIALIZER.read(sink);
                lightHandle.column = sink.readInt();
                lightHandle.row = sink.readInt();
                sink.endBlock();
                lightMap.put(module.getLeagueAt(i).getKey(), lightHandle);
              } else {
                // No light info
                lightMap.put(module.getLeagueAt(i).getKey(), null);
              }
            }

            if (retainHandles) {
              if (kind == 2 || kind == 1) {
                AppRegistry.SystemAccess.enqueue(new DelayedTask() {
                  @Override
                  public void run() {
                    try {
                      {
                        Planet.PlanetHandle lightHandle = lightMap.get(module.getDefaultLeague().id);
                        lightHandle.acquire();

                        if (disposeAfterLoad) {
                          lightHandle.primaryHandle.sync();
                          lightHandle.secondaryHandle.sync();
                        }
                      }

                      for (int i = 0; i < module.lastLeagueIndex(); i++) {
                        Planet.PlanetHandle lightHandle = lightMap.get(module.getLeagueAt(i).id);
                        lightHandle.acquire();

                        if (disposeAfterLoad) {
                          lightHandle.primaryHandle.sync();
                          lightHandle.secondaryHandle.sync();
                        }
                      }
                    } catch (Exception e) {
                      Log2.errorCause("Error retaining.", e);
                      loadErrors[0] = e;
                    }
                  }
                });
                AppRegistry.SystemAccess.processEvents();
                if (loadErrors[0] != null) {
                  throw loadErrors[0];
                }
              }
            }
          callback.onProgress(0.7f);
          break;
        }

        case 16: {
          sink = new LookaheadReader(reader);
          // Each present site entry holds a single image, which the retain task syncs without a
          // null check.
          materialMap = new IdMap<Index, Sector.SectorHandle>(module.siteCount());
            for (int i = 0; i < module.siteCount(); i++) {
              if (kind != 2 && kind != 1) {
                if (sink.readBoolean()) {
                  sink.beginBlock(Integer.MIN_VALUE);
                  // Skip
                  sink.endBlock();
                }
              } else if (sink.readBoolean()) {
                // Site tile info
                sink.beginBlock(1);
                Sector.SectorHandle siteHandle = new Sector.SectorHandle();
                siteHandle.handle = (PictImage) PictImage.SERIALIZER.read(sink);
                sink.endBlock();
                materialMap.put(module.getSiteAt(i).getKey(), siteHandle);
              } else {
                // No site tile info
                materialMap.put(module.getSiteAt(i).getKey(), null);
              }
            }

            if (retainHandles) {
              if (kind == 2 || kind == 1) {
                AppRegistry.SystemAccess.enqueue(new DelayedTask() {
                  @Override
                  public void run() {
                    try {
                      for (int i = 0; i < module.sites.size; i++) {
                        Sector.SectorHandle siteHandle = materialMap.get(module.getSiteAt(i).id);
                        siteHandle.acquire();

                        if (disposeAfterLoad) {
                          siteHandle.handle.sync();
                        }
                      }
                    } catch (Exception e) {
                      Log2.errorCause("Error retaining.", e);
                      loadErrors[0] = e;
                    }
                  }
                });
                AppRegistry.SystemAccess.processEvents();
                if (loadErrors[0] != null) {
                  throw loadErrors[0];
                }
              }
            }
          callback.onProgress(0.75f);
          break;
        }

        case 17: {
          sink = new LookaheadReader(reader);
          // Sprite graphics are decoded per schema; stages 17, 18 and 19 all key their maps by
          // getSchemaAt(i), so the three lists must keep the same schema order.
          textureMap = new IdMap<Index, UnitGraphics>(module.schemaCount());
            for (int i = 0; i < module.schemaCount(); i++) {
              if (kind != 2 && kind != 1) {
                if (sink.readBoolean()) {
                  sink.beginBlock(Integer.MIN_VALUE);
                  // Skip
                  sink.endBlock();
                }
              } else {
                // Sprite icons
                textureMap.put(module.getSchemaAt(i).getKey(), (UnitGraphics) UnitGraphics.serializer.read(sink));
              }
            }

            if (retainHandles) {
              if (kind == 2 || kind == 1) {
                // Unlike the other stages, one DelayedTask is queued per schema so the work can be
                // spread over several processEvents calls; unit is a final local so each task
                // captures its own graphics.
                for (int i = 0; i < module.schemaCount(); i++) {
                  final UnitGraphics unit = textureMap.get(module.getSchemaAt(i).getKey());
                  AppRegistry.SystemAccess.enqueue(new DelayedTask() {
                    @Override
                    public void run() {
                      try {
                        unit.acquire();

                        if (disposeAfterLoad) {
                          for (int l = 0; l < unit.layers.length; l++) {
                            UnitGraphics.Layer layer = unit.layers[l];
                            if (layer != null) {
                              UnitGraphics.Layer.Sprite layerSprite = layer.primary;
                              if (layerSprite != null) {
                                layerSprite.image.sync();
                              }
                              layerSprite = layer.secondary;
                              if (layerSprite != null) {
                                layerSprite.image.sync();
                              }
                              layerSprite = layer.tertiary;
                              if (layerSprite != null) {
                                layerSprite.image.sync();
                              }
                              layerSprite = layer.quaternary;
                              if (layerSprite != null) {
                                layerSprite.image.sync();
                              }
                            }
                          }
                        }
                      } catch (Exception e) {
                        Log2.errorCause("Error retaining.", e);
                        loadErrors[0] = e;
                      }
                    }
                  });
                  // Queued tasks are run in batches depending on the platform
                  if (i % (AppRegistry.SystemAccess.getPlatformInfo() == PlatformType.MOVABLE ? 3 : 12) == 0) {
                    // i % n == 0 fires at i = 0 and then every n-th index: with 7 schemas on a
                    // MOVABLE platform processEvents runs at i = 0, 3 and 6, elsewhere only at i =
                    // 0. Tasks queued after the last such call stay queued until the next
                    // processEvents, which stage 18 makes.
                    AppRegistry.SystemAccess.processEvents();
                  }
                  // Errors are checked after every enqueue, so a failure from a task run in an
                  // earlier batch stops the loop at the next index.
                  if (loadErrors[0] != null) {
                    throw loadErrors[0];
                  }
                  // Progress moves from 0.8 toward 0.9 across the schemas: with 9 schemas, i = 4
                  // reports 0.8 + 0.4 / 10 = 0.84. Kinds that skip the data get no progress from
                  // this stage, since the call sits inside the retain loop.
                  callback.onProgress(0.8f + (i * 0.1f) / (module.schemaCount() + 1));
                }
              }
            }
          break;
        }

        case 18: {
          sink = new LookaheadReader(reader);
          // Action maps are stored per schema; the retain task only looks each one up, with no
          // acquire or sync.
          shaderMap = new IdMap<Index, ActionMap>(module.schemaCount());
            for (int i = 0; i < module.schemaCount(); i++) {
              if (kind != 2 && kind != 1) {
                if (sink.readBoolean()) {
                  sink.beginBlock(Integer.MIN_VALUE);
                  //Skip
                  sink.endBlock();
                }
              } else {
                shaderMap.put(module.getSchemaAt(i).getKey(), (ActionMap) ActionMap.serializer.read(sink));
              }
            }

            if (retainHandles) {
              if (kind == 2 || kind == 1) {
                AppRegistry.SystemAccess.enqueue(new DelayedTask() {
                  @Override
                  public void run() {
                    try {
                      for (int i = 0; i < module.schemas.size; i++) {
                        shaderMap.get(module.getSchemaAt(i).id);
                      }
                    } catch (Exception e) {
                      Log2.errorCause("Error retaining.", e);
                      loadErrors[0] = e;
                    }
                  }
                });
                AppRegistry.SystemAccess.processEvents();
                if (loadErrors[0] != null) {
                  throw loadErrors[0];
                }
              }
            }
          callback.onProgress(0.9f);
          break;
        }

        case 19: {
          sink = new LookaheadReader(reader);
          // Tile maps are stored per schema; as in stage 18, the retain task only looks each one
          // up.
          animationMap = new IdMap<Index, TileMap>(module.schemaCount());
            for (int i = 0; i < module.schemaCount(); i++) {
              if (kind != 2 && kind != 1) {
                if (sink.readBoolean()) {
                  sink.beginBlock(Integer.MIN_VALUE);
                  // Skip
                  sink.endBlock();
                }
              } else {
                animationMap.put(module.getSchemaAt(i).getKey(), (TileMap) TileMap.serializer.read(sink));
              }
            }

            if (retainHandles) {
              if (kind == 2 || kind == 1) {
                AppRegistry.SystemAccess.enqueue(new DelayedTask() {
                  @Override
                  public void run() {
                    try {
                      for (int i = 0; i < module.schemas.size; i++) {
                        animationMap.get(module.getSchemaAt(i).id);
                      }
                    } catch (Exception e) {
                      Log2.errorCause("Error retaining.", e);
                      loadErrors[0] = e;
                    }
                  }
                });
                AppRegistry.SystemAccess.processEvents();
                if (loadErrors[0] != null) {
                  throw loadErrors[0];
                }
              }
            }
          callback.onProgress(0.92f);
          break;
        }

        // Stages 20 to 25 match the six empty parts written by writeBundle; they read nothing but
        // still advance stage, and stage 25 also triggers the module completion below.
        case 20: {
          break;
        }

        case 21: {
          break;
        }

        case 22: {
          break;
        }

        case 23: {
          break;
        }

        case 24: {
          break;
        }

        case 25: {
          break;
        }

        case 26: {
          sink = new LookaheadReader(reader);
          // Reads the bundle and the stored scenario count. For kind 4 the count is replaced by
          // the 1-based position of scenarioKey in the stage 0 snapshot, shifted down by one when
          // the snapshot's first item has the NONE_ID key.
          bundle = (MapData) MapData.SERIALIZER.read(sink);
          partsLeft = sink.readInt();
          if (kind == 4) {
            int offset;
            // With snapshot keys [NONE_ID, A, B] and scenarioKey B, i = 2 and offset = -1, so
            // partsLeft becomes 2: the first scenario part is skipped and the second is returned.
            // Without the leading NONE_ID, B at i = 1 also gives 2. If the key is absent,
            // partsLeft keeps the stored count and the last scenario is returned.
            if (bundleData.size() > 0 && bundleData.getItem(0).getKey().equals(MapData2.NONE_ID)) {
              offset = -1;
            } else {
              offset = 0;
            }
            for (int i = 0; i < bundleData.size(); i++) {
              if (bundleData.getItem(i).getKey().equals(scenarioKey)) {
                partsLeft = (i + 1) + offset;
                break;
              }
            }
            parts = new ObjectList<Scenario>(1);
          } else {
            parts = new ObjectList<Scenario>(partsLeft);
          }
          callback.onProgress(0.94f);
          break;
        }

        case 27: {
          sink = new LookaheadReader(reader);

          // Only kind 2 keeps page info. When isDirect, the part is a byte array that writeBundle
          // compressed with QpBuffer and is decompressed here with QpDecoder; otherwise it is read
          // inline.
          if (kind != 2) {
            if (isDirect) {
              // Page info is serialized
              sink.skipBytes();
            } else if (sink.readBoolean()) {
              // Skip page info
              sink.beginBlock(Integer.MIN_VALUE);
              sink.endBlock();
            }
          } else if (isDirect) {
            // Page info is serialized
            bundleHeader = (PageInfo) PageInfo.CODEC.fromBytes(QpDecoder.decompress(sink.readByteArray()));
          } else {
            // Page info
            bundleHeader = (PageInfo) PageInfo.CODEC.read(sink);
          }
          callback.onProgress(0.96f);
          break;
        }

        case 28: {
          sink = new LookaheadReader(reader);
          // This is the only assignment of unresolvedCount after its initial -1, and the
          // completion check needs it to be 0.
          unresolvedCount = 0;

          // Kind 3 ends here with the page data as its result and closes the reader, so no
          // scenario parts are read; kind 4 skips the page data, and other kinds keep it for
          // bundle.initialize.
          if (kind == 3) {
            if (isDirect) {
              callback.onSuccess(MapData2.SERIALIZER.fromBytes(QpDecoder.decompress(sink.readByteArray())));
            } else {
              callback.onSuccess(MapData2.SERIALIZER.read(sink));
            }
            reader.close();
          } else if (kind == 4) {
            if (isDirect) {
              // Page data is serialized
              sink.skipBytes();
            } else {
              // Skip page data
              MapData2.SERIALIZER.skip(sink);
            }
            
          } else {
            if (isDirect) {
              // Page data is serialized
              bundleSource = (MapData2) MapData2.SERIALIZER.fromBytes(QpDecoder.decompress(sink.readByteArray()));
            } else {
              // Page data
              bundleSource = (MapData2) MapData2.SERIALIZER.read(sink);
            }
          }
          callback.onProgress(0.98f);
          break;
        }

        default: {
          // Parts after stage 28 are scenarios. For kind 4 only the part reached when partsLeft
          // has counted down to 1 is decoded and the others are skipped; other kinds decode every
          // scenario in order.
          if (partsLeft > 0) {
            sink = new LookaheadReader(reader);
            if (kind != 4 || partsLeft == 1) {
              if (isDirect) {
                // Scenario is serialized
                parts.add((Scenario) Scenario.serializer.fromBytes(QpDecoder.decompress(sink
                    .readByteArray())));
              } else {
                // Scenario
                parts.add((Scenario) Scenario.serializer.read(sink));
              }
            } else if (isDirect) {
              // Scenario data is serialized
              sink.skipBytes();
            } else if (sink.readBoolean()) {
              // Skip scenario data
              sink.beginBlock(Integer.MIN_VALUE);
              sink.endBlock();
            }
            // Kind 4 returns as soon as the wanted scenario is decoded and closes the reader,
            // leaving later parts unread; for kind 2 this decrement to 0 is what lets the
            // completion check pass.
            if (--partsLeft == 0 && kind == 4) {
              callback.onSuccess(parts.get(0));
              reader.close();
            }
          } else {
            // A scenario part arriving when partsLeft is already 0 or below is reported as a
            // failure.
            callback.onFailure(new ServerException("Too many parts returned."));
            reader.close();
          }
          break;
        }
        }
        // Runs after the empty stage 25 part, when all asset maps are filled. setParameters is
        // called for every kind, but only kind 1 completes here: its success is posted to the same
        // system queue as the retain tasks, and the reader is closed so page data and scenarios
        // are not read.
        if (stage == 25) {
          module.setParameters(isDirect, scopeMap, modelMap, pointMap, chunkMap, groupMap, sliceMap, tileMap, entryMap, zoneMap, cellMap, vehicleMap, sceneMap, lightMap, materialMap, textureMap, shaderMap, animationMap);
          if (kind == 1) {
            if (retainHandles) {
              AppRegistry.SystemAccess.enqueue(new DelayedTask() {
                @Override
                public void run() {
                  callback.onSuccess(module);
                }
              });
            } else {
              callback.onSuccess(module);
            }
            reader.close();
          }
        }
        // Advanced only after a part is handled; the signature early return and any exception skip
        // it, leaving stage at the failed part.
        stage++;

        // Completion for bundle loads needs bundle from stage 26, bundleHeader from stage 27,
        // unresolvedCount from stage 28 and partsLeft at 0. With zero scenarios the check passes
        // right after stage 28; with three, after the scenario part at stage 31.
        if (bundle != null && bundleHeader != null) {
          if (unresolvedCount == 0 && partsLeft == 0) {
            MapData bundleObj = bundle;
            // initialize receives the module, page info, page data and parsed scenarios together;
            // for kind 2 the result is posted through the system queue when retainHandles is set,
            // and any other kind reaching this point gets a failure.
            bundleObj.initialize(module, bundleHeader, bundleSource, parts);
            if (kind == 2) {
              if (retainHandles) {
                AppRegistry.SystemAccess.enqueue(new DelayedTask() {
                  @Override
                  public void run() {
                    callback.onSuccess(bundle);
                  }
                });
              } else {
                callback.onSuccess(bundle);
              }
            } else {
              callback.onFailure(new ServerException("Too many parts loaded/not loading bundle."));
            }
            reader.close();
          }
        }
      } catch (Exception e) {
        // A failure while closing is swallowed so the exception that stopped the load is the one
        // passed through ServerException.wrap to the callback.
        try {
          reader.close();
        } catch (Exception ioe) {//suppressed
        }
        callback.onFailure(ServerException.wrap(e));
      }
    }
  }
  
  /**
   * Loads a single scenario, kind 4, identified by index; a null handle fails at once without
   * opening anything, and the result arrives from the scenario stages once the part at the key's
   * position is decoded.
   */
  public final void loadScenario(Callback<Scenario> callback, Handle data, Index index) {
    if (data != null) {
      loadFromFile(4, index, callback, data, true);
    } else {
      callback.onFailure(new ServerException("Bundle scenario not found."));
    }
  }

  /**
   * Loads only the module and its asset maps, kind 1, completing after stage 25; index is null
   * because no scenario lookup happens.
   */
  public final void loadModule(Callback<World> callback, Handle data) {
    if (data != null) {
      loadFromFile(1, null, callback, data, true);
    } else {
      callback.onFailure(new ServerException("Module not found."));
    }
  }

  /**
   * Writes the bundle in the part layout that {@link LoadTask} reads.
   */
  public static void writeBundle(BundleLoader loader, MapData bundle, DataOutputWriter writer) throws IoException {
    writer.write(loader.signature.magic);
    // Each gw.flush ends one part and the reader counts parts through its stage counter, so the
    // number and order of flushes here must match the stages exactly; an extra or missing flush
    // shifts every later stage.
    ControlWriter gw = new ControlWriter(writer);
    // Stages 0 and 1: snapshots.
    MapData.MapSnapshot.SERIALIZER.write(gw, MapData.MapSnapshot.snapshot(bundle, false));
    gw.flush();
    // The first snapshot, taken with false, is the one scenario loads search at stage 26; the one
    // taken with true is skipped by every load kind.
    MapData.MapSnapshot.SERIALIZER.write(gw, MapData.MapSnapshot.snapshot(bundle, true));
    gw.flush();

    World module = bundle.config;
    
    // Set on the bundle's own config before serializing, so the module read back at stage 2 gives
    // isDirect and the reader decodes the compressed byte arrays written for page info, page data
    // and scenarios; the flag stays set on the caller's module.
    module.enabled = true;

    // Stage 2: module.
    World.serializer.write(gw, module);
    gw.flush();
    // Stage 3: sound cue info.
    for (int i = 0; i < module.effects.size; i++) {
      // Written without a presence flag; stage 3 reads or skips these through the codec directly.
      SoundCue.SoundCueInstance.CODEC.write(gw, module.getEffectInfo(module.effects.get(i)));
    }
    gw.flush();
    // Stage 4: melody info list.
    for (int i = 0; i < module.melodies.size; i++) {
      Track.Melody modelHandle = module.getMelodyInfo(module.getMelodyAt(i));
      // A null info writes false with no block, which the reader turns into a null map entry.
      if (modelHandle != null) {
        gw.writeBoolean(true);
        gw.beginBlock(1);
        Tune.serializer.write(gw, modelHandle.notes);
        gw.writeEnd();
      } else {
        gw.writeBoolean(false);
      }
    }
    gw.flush();
    // Stage 5: planar info list.
    for (int i = 0; i < module.planars.size; i++) {
      LegacyFixture.LegacyFixturePair pointHandle = module.getPlanarInfo(module.planars.get(i));
      if (pointHandle != null) {
        gw.writeBoolean(true);
        gw.beginBlock(1);
        PictImage.SERIALIZER.write(gw, pointHandle.first);
        PictImage.SERIALIZER.write(gw, pointHandle.second);
        gw.writeEnd();
      } else {
        gw.writeBoolean(false);
      }
    }
    gw.flush();
    // Stage 6: chunk state info list.
    for (int i = 0; i < module.objekts.size; i++) {
      LegacyStructure.LegacyStructureState chunkState = module.getObjektInfo(module.objekts.get(i));
      LegacyStructure.LegacyStructureState.serializer.write(gw, chunkState);
    }
    gw.flush();
    // Stage 7: faction info list.
    {
      Subject.SubjectBounds groupHandle = module.getMatterInfo(module.getSelection());
      if (groupHandle != null) {
        gw.writeBoolean(true);
        gw.beginBlock(1);
        PictImage.SERIALIZER.write(gw, groupHandle.first);
        PictImage.SERIALIZER.write(gw, groupHandle.second);
        gw.writeEnd();
      } else {
        gw.writeBoolean(false);
      }
    }
    for (int i = 0; i < module.lastMatterIndex(); i++) {
      Subject.SubjectBounds groupHandle = module.getMatterInfo(module.getMatterAt(i));
      if (groupHandle != null) {
        gw.writeBoolean(true);
        gw.beginBlock(1);
        PictImage.SERIALIZER.write(gw, groupHandle.first);
        PictImage.SERIALIZER.write(gw, groupHandle.second);
        gw.writeEnd();
      } else {
        gw.writeBoolean(false);
      }
    }
    gw.flush();
    // Stage 8: bond info list.
    for (int i = 0; i < module.bonds.size; i++) {
      Bond.BondHandle bondHandle = module.getBondInfo(module.getBondAt(i));
      Bond.BondHandle.SERIALIZER.write(gw, bondHandle);
    }
    gw.flush();
    // Stage 9: invention info list.
    for (int i = 0; i < module.inventions.size; i++) {
      Project.ProjectHandle tileHandle = module.getInventInfo(module.getInventAt(i));
      if (tileHandle != null) {
        gw.writeBoolean(true);
        gw.beginBlock(1);
        PictImage.SERIALIZER.write(gw, tileHandle.handle);
        gw.writeEnd();
      } else {
        gw.writeBoolean(false);
      }
    }
    gw.flush();
    // Stage 10: estate info list.
    for (int i = 0; i < module.estates.size; i++) {
      Estate.EstateUpgrade entry = module.getEstateInfo(module.getEstateAt(i));
      Estate.EstateUpgrade.serializer.write(gw, entry);
    }
    gw.flush();
    // Stage 11: object type info list.
    for (int i = 0; i < module.decrees.size; i++) {
      UnitType.UnitTypeHolder zoneHandle = module.getDecreeInfo(module.getDecreeAt(i));
      if (zoneHandle != null) {
        gw.writeBoolean(true);
        gw.beginBlock(1);
        PictImage.SERIALIZER.write(gw, zoneHandle.model);
        gw.writeEnd();
      } else {
        gw.writeBoolean(false);
      }
    }
    gw.flush();
    // Stage 12: cell state info list.
    for (int i = 0; i < module.natures.size; i++) {
      Species.TileLayer cellState = module.getNatureInfo(module.getNatureAt(i));
      Species.TileLayer.SERIALIZER.write(gw, cellState);
    }
    gw.flush();
    // Stage 13: vehicle info list.
    for (int i = 0; i < module.natures.size; i++) {
      Species.EffectHandle vehicle = module.getNatureHandle(module.getNatureAt(i));
      if (vehicle != null) {
        gw.writeBoolean(true);
        gw.beginBlock(1);
        Tune.serializer.write(gw, vehicle.tune);
        gw.writeEnd();
      } else {
        gw.writeBoolean(false);
      }
    }
    gw.flush();
    // Stage 14: scenery info list; the legacy image is written empty with zero coordinates.
    {
      Group.GroupHandles sceneHandle = module.getNationInfo(module.getDefaultNation());
      if (sceneHandle != null) {
        gw.writeBoolean(true);
        gw.beginBlock(1);
        PictImage.SERIALIZER.write(gw, sceneHandle.primary);
        // The second image slot is written as null with zero coordinates; stage 14 reads these
        // values and discards them.
        PictImage.SERIALIZER.write(gw, null);
        gw.writeInt(0);
        gw.writeInt(0);
        gw.writeEnd();
      } else {
        gw.writeBoolean(false);
      }
    }
    for (int i = 0; i < module.lastNationIndex(); i++) {
      Group.GroupHandles sceneHandle = module.getNationInfo(module.getNationAt(i));
      if (sceneHandle != null) {
        gw.writeBoolean(true);
        gw.beginBlock(1);
        PictImage.SERIALIZER.write(gw, sceneHandle.primary);
        PictImage.SERIALIZER.write(gw, null);
        gw.writeInt(0);
        gw.writeInt(0);
        gw.writeEnd();
      } else {
        gw.writeBoolean(false);
      }
    }
    gw.flush();
    // Stage 15: light info list.
    {
      Planet.PlanetHandle lightHandle = module.getLeagueInfo(module.getDefaultLeague());
      if (lightHandle != null) {
        gw.writeBoolean(true);
        gw.beginBlock(1);
        PictImage.SERIALIZER.write(gw, lightHandle.primaryHandle);
        PictImage.SERIALIZER.write(gw, lightHandle.secondaryHandle);
        gw.writeInt(lightHandle.column);
        gw.writeInt(lightHandle.row);
        gw.writeEnd();
      } else {
        gw.writeBoolean(false);
      }
    }
    for (int i = 0; i < module.lastLeagueIndex(); i++) {
      Planet.PlanetHandle lightHandle = module.getLeagueInfo(module.getLeagueAt(i));
      if (lightHandle != null) {
        gw.writeBoolean(true);
        gw.beginBlock(1);
        PictImage.SERIALIZER.write(gw, lightHandle.primaryHandle);
        PictImage.SERIALIZER.write(gw, lightHandle.secondaryHandle);
        gw.writeInt(lightHandle.column);
        gw.writeInt(lightHandle.row);
        gw.writeEnd();
      } else {
        gw.writeBoolean(false);
      }
    }
    gw.flush();
    // Stage 16: sector tile info list.
    {
      for (int i = 0; i < module.sites.size; i++) {
        Sector site = module.getSiteAt(i);
        // Site handles are looked up through siteIndex by id, while stage 16 stores each entry
        // under getSiteAt(i).getKey().
        Sector.SectorHandle siteHandle = module.siteIndex.get(site.id);
        if (siteHandle != null) {
          gw.writeBoolean(true);
          gw.beginBlock(1);
          PictImage.SERIALIZER.write(gw, siteHandle.handle);
          gw.writeEnd();
        } else {
          gw.writeBoolean(false);
        }
      }
    }
    gw.flush();
    // Stage 17: sprite icons
    {
      for (int l = 0; l < module.schemas.size; l++) {
        // Stages 17, 18 and 19 each write one entry per schema in the same index order that the
        // reader uses for its keys.
        UnitGraphics rule = module.getSchemaGraphics(module.getSchemaAt(l));
        UnitGraphics.serializer.write(gw, rule);
      }
    }
    gw.flush();
    // Stage 18: action maps
    {
      for (int l = 0; l < module.schemas.size; l++) {
        ActionMap treeLayout = module.getSchemaRule(module.getSchemaAt(l));
        ActionMap.serializer.write(gw, treeLayout);
      }
    }
    gw.flush();
    // Stage 19: tile maps.
    {
      for (int l = 0; l < module.schemas.size; l++) {
        TileMap animation = module.getSchemaExtra(module.getSchemaAt(l));
        TileMap.serializer.write(gw, animation);
      }
    }
    gw.flush();
    // Stages 20 to 25 are empty.
    gw.flush();
    // Together with the flush above, six flushes produce the six empty parts that stages 20 to 25
    // consume without reading.
    gw.flush();
    gw.flush();
    gw.flush();
    gw.flush();
    gw.flush();
    
    // Stage 26: bundle and scenario count.
    MapData.SERIALIZER.write(gw, bundle);
    // Read as partsLeft at stage 26; it must equal the number of scenario parts written below, or
    // the load reports too many parts or partsLeft never reaches 0.
    gw.writeInt(bundle.getScenarioCount());
    gw.flush();

    // Stage 27: page info.
    {
      // Page info and page data are serialized to bytes and compressed with QpBuffer, and stages
      // 27 and 28 decompress them with QpDecoder because isDirect is set.
      byte[] part = PageInfo.CODEC.toBytes(bundle.info);
      gw.writeBytes(QpBuffer.compress(part));
      gw.flush();
    }

    // Stage 28: page data.
    {
      byte[] part = MapData2.SERIALIZER.toBytes(bundle.randomGenerator);
      gw.writeBytes(QpBuffer.compress(part));
      gw.flush();
    }

    // Stage 29+n: scenarios.
    {
      for (int i = 0; i < bundle.getScenarioCount(); i++) {
        byte[] part = Scenario.serializer.toBytes(bundle.getScenario(i));
        gw.writeBytes(QpBuffer.compress(part));
        // Every scenario except the last is followed by a flush, so scenario i lands in the part
        // read at stage 29 + i.
        if (i != bundle.getScenarioCount() - 1) {
          gw.flush();
        }
      }
    }
  }

  /**
   * Creates the shared loader on the first call; synchronized on the class so concurrent first
   * calls build only one instance.
   */
  public static synchronized BundleLoader getInstance() {
    if (instance == null) {
      instance = new BundleLoader();
    }
    return instance;
  }
}

/*
 * Lets the editor pull definitions from another pack file into the scenario being edited. When the
 * dropdown toggle deactivates, a file chooser opens and the first chosen file is loaded
 * asynchronously. On success, the file's world config (old) is merged into the editor's live
 * config (current). The merge first validates the matter limit and bond ids, then replaces each
 * current entry whose key or id also appears in old with old's object and metadata, then adds the
 * old entries current lacks. The same replace-then-add pass is applied to every map the editor
 * holds, after which each map is re-applied and the editor refreshed, with a wait panel shown from
 * load start until success or failure.
 */
package app.editor3;

import app.editor.ScenarioEditor;
import app.menu3.Dropdown;
import app.page.MapData;
import app.render4.Callback;
import app.ui4.FileSelector;
import app.ui6.ErrorDialogs;
import app.vfs.TreeNode;
import app.vfs.VfsNode;
import app.error.UncheckedException;
import app.daemon.ManagerSetImpl;
import app.factory.SceneHost;
import app.include.IncludeLoader;
import app.loader.Loader;
import app.contact3.PackUri;
import app.ids.TimeUuid;
import app.log2.Log2;
import app.save.World;
import app.usage.Subject;
import app.model3.Group;
import app.model3.Planet;
import app.model3.Project;
import app.model3.Sector;
import app.config.Track;
import account.UserId;
import climate.Species;
import game.data.Bond;
import game.data.Estate;
import game.data.LegacyFixture;
import game.data.LegacyStructure;
import game.data.SoundCue;
import game.data.TileMap;
import game.data.UnitType;
import unit.ActionMap;
import unit.UnitGraphics;

/**
 * Toggle handler bound to one editor. All merge work runs inside the callback created on
 * deactivation, so apart from the editor the class keeps no state between imports.
 */
public final class SchemaUpdateTask extends Dropdown.ToggleAdapter {

  /**
   * Editor whose state.config is the merge target and whose maps receive the copy pass. It is set
   * once by the constructor.
   */
  public final ScenarioEditor editor;

  /**
   * Deactivating the toggle starts the import. Nothing is merged until a file is chosen and its
   * load succeeds.
   */
  @Override
  public final void onDeactivate() {
    FileSelector.show(new FileSelector.ResultCallback() {
      @Override
      public final void onFilesSelected(VfsNode[] selectedFiles) {
        // A null or empty selection returns before any wait panel is shown, so nothing needs
        // dismissing on this path.
        if (selectedFiles == null || selectedFiles.length < 1) {
          return;
        }
        // Only the first selected node is used; any further selections are ignored.
        TreeNode selected = selectedFiles[0];
        // The panel is shown before loading starts and stays up across the asynchronous load. Both
        // callback branches below dismiss it.
        var panel = androidx.activity.result.ScreenHelpers.showPleaseWait("updating[i18n]: updating", new StringBuilder(), "...", false);
        // Receives the loaded pack data. The success branch performs the entire merge and UI
        // update, while the failure branch only reports the error.
        final var callback = new Callback.MainThreadCallback<MapData>() {
          @Override
          public final void dispatchFailure(Exception e) {
            // The panel is dismissed before the popup, so no wait panel remains once loading has
            // failed.
            panel.dismiss();
            ErrorDialogs.showErrorPopup(e, null);
          }

          @Override
          public final void dispatchSuccess(MapData result) {
            // old comes from the chosen file and supplies every definition. current is the
            // editor's live configuration and is mutated in place, so later readers of
            // editor.state.config see the merged result.
            final app.page.World old = result.config;
            final app.page.World current = editor.state.config;

            /** Check for max. 4 matters */
            int totalMatters = current.lastMatterIndex();
            // Counts the matters that importing would leave: start from current's bound and add
            // one per old key absent from current. Example: current bound 3, old holds keys X and
            // Y, and only Y is missing from current, giving 4, which passes. If both were missing,
            // the total of 5 would throw.
            for (int i = 0; i < old.lastMatterIndex(); i++) {
              Subject tempMatter = old.getMatterAt(i);
              Subject found = current.findMatter(tempMatter.key);
              if (found == null) {
                totalMatters++;
              }
            }
            // This check runs before any mutation, so exceeding the limit leaves current
            // unchanged.
            if (totalMatters > 4) {
              throw new UncheckedException("Too many matters: max. 4.");
            }

            // Bond ids are only checked when current already has bonds, and each old bond id must
            // then exist in current or the merge stops before anything changes. When current has
            // no bonds, every old bond is added later without this check.
            if (current.bonds.size > 0) {
              for (int i = 0; i < old.bonds.size; i++) {
                Bond tempCombat = old.getBondAt(i);
                Bond found = current.findBond(tempCombat.id);
                if (found == null) {
                  throw new UncheckedException("Combat does not exist in original: " + tempCombat.id);
                }
              }
            }
            /** update all we have */
            for (int effectsCount = 0; effectsCount < current.effects.size; effectsCount++) {
              SoundCue temp = current.effects.get(effectsCount);
              final SoundCue originalCopy = old.findEffect(temp.id);
              if (originalCopy != null) {
                // Info is fetched from old before the swap, so current's index gets old's metadata
                // paired with old's object.
                SoundCue.SoundCueInstance effectInfo = old.getEffectInfo(originalCopy);
                // Rescans current for the first entry with a matching id; the throw fires only
                // when the last index is reached without a match. Example: ids A, B, C with old
                // defining B. Index 0 misses and 0 is not 2, so the scan goes on; index 1 matches,
                // B is replaced, and the scan breaks.
                for (int melodiesCount = 0; melodiesCount < current.effects.size; melodiesCount++) {
                  SoundCue tempMelody = current.effects.get(melodiesCount);
                  if (tempMelody.id.equals(originalCopy.id)) {
                    // The list slot and the index entry are updated together, so both refer to the
                    // same object for this id.
                    current.effects.set(melodiesCount, originalCopy);
                    current.effectIndex.put(originalCopy.id, effectInfo);
                    break;
                  }
                  if (melodiesCount == current.effects.size - 1) {
                    // throw
                    throw new UncheckedException("Effect not found.");
                  }
                }
              }
            }

            // Melodies are matched by key rather than id, and the replacement is delegated to
            // replaceMelody instead of the manual scan used for effects.
            for (int i = 0; i < current.melodies.size; i++) {
              Track mel = current.melodies.get(i);
              final Track originalTheme = old.findMelody(mel.key);
              if (originalTheme != null) {
                Track.Melody themeInfo = old.getMelodyInfo(originalTheme);
                current.replaceMelody(originalTheme, themeInfo);
              }
            }

            // Same replace pattern as for effects, here for planars keyed by id, updating
            // planarIndex.
            for (int i = 0; i < current.planars.size; i++) {
              LegacyFixture temp = current.planars.get(i);
              final LegacyFixture originalPlanar = old.findPlanar(temp.id);
              if (originalPlanar != null) {
                LegacyFixture.LegacyFixturePair planarInfo = old.getPlanarInfo(originalPlanar);
                for (int skill = 0; skill < current.planars.size; skill++) {
                  LegacyFixture tempSkill = current.planars.get(skill);
                  if (tempSkill.id.equals(originalPlanar.id)) {
                    current.planars.set(skill, originalPlanar);
                    current.planarIndex.put(originalPlanar.id, planarInfo);
                    break;
                  }
                  if (skill == current.planars.size - 1) {
                    // throw
                    throw new UncheckedException("Planar not found.");
                  }
                }
              }
            }

            // Same replace pattern for objekts, updating objektIndex with old's state object.
            for (int i = 0; i < current.objekts.size; i++) {
              LegacyStructure temp = current.objekts.get(i);
              final LegacyStructure originalSkill = old.findObjekt(temp.id);
              if (originalSkill != null) {
                LegacyStructure.LegacyStructureState skillInfo = old.getObjektInfo(originalSkill);
                for (int tile = 0; tile < current.objekts.size; tile++) {
                  LegacyStructure tempTile = current.objekts.get(tile);
                  if (tempTile.id.equals(originalSkill.id)) {
                    current.objekts.set(tile, originalSkill);
                    current.objektIndex.put(originalSkill.id, skillInfo);
                    break;
                  }
                  if (tile == current.objekts.size - 1) {
                    // throw
                    throw new UncheckedException("Objekt not found.");
                  }
                }
              }
            }

            // Matters are matched by key. Replacing existing matters does not change their count,
            // so the limit checked above still holds after this loop.
            for (int i = 0; i < current.matters.size; i++) {
              Subject temp = current.matters.get(i);
              final Subject originalKey = old.findMatter(temp.key);
              if (originalKey != null) {
                Subject.SubjectBounds keyInfo = old.getMatterInfo(originalKey);
                for (int tile = 0; tile < current.matters.size; tile++) {
                  Subject tempTile = current.matters.get(tile);
                  if (tempTile.key.equals(originalKey.key)) {
                    current.matters.set(tile, originalKey);
                    current.matterIndex.put(originalKey.key, keyInfo);
                    break;
                  }
                  if (tile == current.matters.size - 1) {
                    // throw
                    throw new UncheckedException("Matter not found.");
                  }
                }
              }
            }

            // Same replace pattern for inventions, updating inventIndex with old's handle.
            for (int i = 0; i < current.inventions.size; i++) {
              Project temp = current.inventions.get(i);
              final Project originalGoal = old.findInvent(temp.id);
              if (originalGoal != null) {
                Project.ProjectHandle goalInfo = old.getInventInfo(originalGoal);
                for (int exchange = 0; exchange < current.inventions.size; exchange++) {
                  Project tempExchange = current.inventions.get(exchange);
                  if (tempExchange.id.equals(originalGoal.id)) {
                    current.inventions.set(exchange, originalGoal);
                    current.inventIndex.put(originalGoal.id, goalInfo);
                    break;
                  }
                  if (exchange == current.inventions.size - 1) {
                    // throw
                    throw new UncheckedException("Invent not found.");
                  }
                }
              }
            }

            // Same replace pattern for estates, updating estateIndex with old's upgrade info.
            for (int i = 0; i < current.estates.size; i++) {
              Estate temp = current.estates.get(i);
              final Estate original = old.findEstate(temp.id);
              if (original != null) {
                Estate.EstateUpgrade info = old.getEstateInfo(original);
                for (int marker = 0; marker < current.estates.size; marker++) {
                  Estate tempMarker = current.estates.get(marker);
                  if (tempMarker.id.equals(original.id)) {
                    current.estates.set(marker, original);
                    current.estateIndex.put(original.id, info);
                    break;
                  }
                  if (marker == current.estates.size - 1) {
                    // throw
                    throw new UncheckedException("Estate not found.");
                  }
                }
              }
            }

            // Same replace pattern for decrees, updating decreeIndex with old's holder.
            for (int i = 0; i < current.decrees.size; i++) {
              UnitType temp = current.decrees.get(i);
              final UnitType originalPiece = old.findDecree(temp.id);
              if (originalPiece != null) {
                UnitType.UnitTypeHolder pieceInfo = old.getDecreeInfo(originalPiece);
                for (int scenario = 0; scenario < current.decrees.size; scenario++) {
                  UnitType tempScenario = current.decrees.get(scenario);
                  if (tempScenario.id.equals(originalPiece.id)) {
                    current.decrees.set(scenario, originalPiece);
                    current.decreeIndex.put(originalPiece.id, pieceInfo);
                    break;
                  }
                  if (scenario == current.decrees.size - 1) {
                    // throw
                    throw new UncheckedException("Decree not found.");
                  }
                }
              }

            }

            // Bonds that passed the earlier id check are replaced here with old's objects and
            // handles.
            for (int i = 0; i < current.bonds.size; i++) {
              Bond temp = current.bonds.get(i);
              final Bond original = old.findBond(temp.id);
              if (original != null) {
                Bond.BondHandle info = old.getBondInfo(original);
                for (int inventory = 0; inventory < current.bonds.size; inventory++) {
                  Bond tempInventory = current.bonds.get(inventory);
                  if (tempInventory.id.equals(original.id)) {
                    current.bonds.set(inventory, original);
                    current.bondIndex.put(original.id, info);
                    break;
                  }
                  if (inventory == current.bonds.size - 1) {
                    // throw
                    throw new UncheckedException("Combat not found.");
                  }
                }
              }
            }

            for (int i = 0; i < current.natures.size; i++) {
              Species temp = current.natures.get(i);
              final Species original = old.findNature(temp.id);
              if (original != null) {
                // Natures carry two pieces of metadata, so both natureIndex and natureHandleIndex
                // are updated from old under the same id.
                Species.TileLayer info = old.getNatureInfo(original);
                Species.EffectHandle stat = old.getNatureHandle(original);
                for (int cheat = 0; cheat < current.natures.size; cheat++) {
                  Species tempCheat = current.natures.get(cheat);
                  if (tempCheat.id.equals(original.id)) {
                    current.natures.set(cheat, original);
                    current.natureIndex.put(original.id, info);
                    current.natureHandleIndex.put(original.id, stat);
                    break;
                  }
                  if (cheat == current.natures.size - 1) {
                    // throw
                    throw new UncheckedException("Nature not found.");
                  }
                }
              }
            }

            // Nations, matched by key, and leagues below are handed to replaceNation and
            // replaceLeague together with old's info, rather than scanned by hand.
            for (int i = 0; i < current.nations.size; i++) {
              Group temp = current.nations.get(i);
              final Group original = old.findNation(temp.key);
              if (original != null) {
                Group.GroupHandles info = old.getNationInfo(original);
                current.replaceNation(original, info);
              }
            }

            for (int i = 0; i < current.leagues.size; i++) {
              Planet temp = current.leagues.get(i);
              final Planet original = old.findLeague(temp.id);
              if (original != null) {
                Planet.PlanetHandle keyBind = old.getLeagueInfo(original);
                current.replaceLeague(original, keyBind);
              }
            }

            for (int i = 0; i < current.sites.size; i++) {
              Sector temp = current.sites.get(i);
              final Sector original = old.findSite(temp.id);
              if (original != null) {
                // Sector info is read directly from old.siteIndex by id rather than through a
                // getter.
                Sector.SectorHandle entityInfo = old.siteIndex.get(original.id);
                for (int entity = 0; entity < current.sites.size; entity++) {
                  Sector tempEntity = current.sites.get(entity);
                  if (tempEntity.id.equals(original.id)) {
                    current.sites.set(entity, original);
                    current.siteIndex.put(original.id, entityInfo);
                    break;
                  }
                  if (entity == current.sites.size - 1) {
                    // throw
                    throw new UncheckedException("Belief not found.");
                  }
                }
              }
            }

            // Schemas carry three linked parts (graphics, rule, extra). All three are copied from
            // old into the three schema indexes under the same id, so the indexes stay aligned.
            for (int i = 0; i < current.schemas.size; i++) {
              unit.UnitType temp = current.schemas.get(i);
              final unit.UnitType original = old.findSchema(temp.id);
              if (original != null) {
                UnitGraphics layout = old.getSchemaGraphics(original);
                ActionMap rule = old.getSchemaRule(original);
                TileMap extra = old.getSchemaExtra(original);
                for (int environment = 0; environment < current.schemas.size; environment++) {
                  unit.UnitType tempEnvironment = current.schemas.get(environment);
                  if (tempEnvironment.id.equals(original.id)) {
                    current.schemas.set(environment, original);
                    current.schemaLayoutIndex.put(original.id, layout);
                    current.schemaRuleIndex.put(original.id, rule);
                    current.schemaExtraIndex.put(original.id, extra);
                    break;
                  }
                  if (environment == current.schemas.size - 1) {
                    // throw
                    throw new UncheckedException("Schema not found.");
                  }
                }
              }
            }
            /** import whatever was not available before */
            for (int effectsCount = 0; effectsCount < old.effects.size; effectsCount++) {
              // Add pass: it runs after every replace pass, so it only adds ids that current still
              // lacks. Each add carries old's info alongside the object.
              SoundCue effect = old.effects.get(effectsCount);
              final SoundCue originalCopy = current.findEffect(effect.id);
              if (originalCopy == null) {
                current.addEffect(effect, old.getEffectInfo(effect));
              }
            }

            for (int i = 0; i < old.melodies.size; i++) {
              Track mel = old.getMelodyAt(i);
              final Track originalTheme = current.findMelody(mel.key);
              if (originalTheme == null) {
                current.addMelody(mel, old.getMelodyInfo(mel));
              }
            }

            for (int i = 0; i < old.planars.size; i++) {
              LegacyFixture temp = old.planars.get(i);
              final LegacyFixture originalSkill = current.findPlanar(temp.id);
              if (originalSkill == null) {
                current.addPlanar(temp, old.getPlanarInfo(temp));
              }
            }

            for (int i = 0; i < old.objekts.size; i++) {
              LegacyStructure temp = old.objekts.get(i);
              final LegacyStructure originalTile = current.findObjekt(temp.id);
              if (originalTile == null) {
                current.addObjekt(temp, old.getObjektInfo(temp));
              }
            }

            // Uses the same lastMatterIndex bound and key lookup as the limit check, so the
            // matters added here are exactly the missing keys that check counted.
            for (int i = 0; i < old.lastMatterIndex(); i++) {
              Subject tempKey = old.getMatterAt(i);
              final Subject originalKey = current.findMatter(tempKey.key);
              if (originalKey == null) {
                current.addMatter(tempKey, old.getMatterInfo(tempKey));
              }
            }

            // Bonds are only added here when current had none. If current had bonds, the earlier
            // check already required every old bond id to exist in current, so this loop finds
            // nothing to add.
            for (int i = 0; i < old.bonds.size; i++) {
              Bond tempCombat = old.getBondAt(i);
              final Bond originalCombat = current.findBond(tempCombat.id);
              if (originalCombat == null) {
                current.addBond(tempCombat, old.getBondInfo(tempCombat));
              }
            }

            // Natures are added with both info and handle, mirroring the two indexes updated in
            // the replace pass.
            for (int i = 0; i < old.natures.size; i++) {
              Species nature = old.getNatureAt(i);
              final Species originalNature = current.findNature(nature.id);
              if (originalNature == null) {
                current.addNature(nature, old.getNatureInfo(nature), old.getNatureHandle(nature));
              }
            }

            for (int i = 0; i < old.inventions.size; i++) {
              Project goal = old.getInventAt(i);
              final Project originalGoal = current.findInvent(goal.id);
              if (originalGoal == null) {
                current.addInvent(goal, old.getInventInfo(goal));
              }
            }

            for (int i = 0; i < old.estates.size; i++) {
              Estate marker = old.getEstateAt(i);
              final Estate originalEstate = current.findEstate(marker.id);
              if (originalEstate == null) {
                current.addEstate(marker, old.getEstateInfo(marker));
              }
            }

            // Nations and leagues iterate up to lastNationIndex and lastLeagueIndex rather than a
            // size field.
            for (int i = 0; i < old.lastNationIndex(); i++) {
              Group nation = old.getNationAt(i);
              Group originalNation = current.findNation(nation.key);
              if (originalNation == null) {
                current.addNation(nation, old.getNationInfo(nation));
              }
            }

            for (int i = 0; i < old.lastLeagueIndex(); i++) {
              Planet league = old.getLeagueAt(i);
              Planet originalLeague = current.findLeague(league.id);
              if (originalLeague == null) {
                current.addLeague(league, old.getLeagueInfo(league));
              }
            }

            // Schemas are added with all three linked parts, so the three schema indexes stay
            // aligned for new ids too.
            for (int i = 0; i < old.schemas.size; i++) {
              unit.UnitType scenario = old.getSchemaAt(i);
              final unit.UnitType originalScenario = current.findSchema(scenario.id);
              if (originalScenario == null) {
                current.addSchema(scenario, old.getSchemaGraphics(scenario), old.getSchemaRule(scenario), old.getSchemaExtra(scenario));
              }
            }

            /** also update Copies as they store data from CurrentWorld */
            for (int i = 0; i < editor.getMapCount(); i++) {
              // Each editor map holds its own tables of definitions, so every map is patched.
              // Existing entries are first replaced by old's objects, then old entries the map
              // lacks are added.
              World copy = editor.getMapAt(i);
              // The warning is logged once per map on every import.
              Log2.warn("DirectorEdit/Bundle-Update: BUGGY! --> to refresh schemas, edit 1 province, re-load map!");
              // A map's bonds live in its regions table keyed by id, so putting old's bond under
              // the same id replaces the map's entry.
              for (int copyCombat = 0; copyCombat < copy.getBondCount(); copyCombat++) {
                Bond tempCombat = copy.getBondAt(copyCombat);
                Bond originalCombat = old.findBond(tempCombat.id);
                if (originalCombat != null) {
                  copy.regions.put(originalCombat.id, originalCombat);
                }
              }
              // Matters, orders, nations and alliances are written through upsert methods, while
              // the other kinds are put straight into their tables.
              for (int copyKey = 0; copyKey < copy.getMaxMatterIndex(); copyKey++) {
                Subject tempKey = copy.getMatterAt(copyKey);
                Subject originalKey = old.findMatter(tempKey.key);
                if (originalKey != null) {
                  copy.upsertMatter(originalKey);
                }
              }
              // Inventions are stored in the map's tokens table and estates in its facets table,
              // both keyed by id.
              for (int copyGoal = 0; copyGoal < copy.getTokenCount(); copyGoal++) {
                Project tempGoal = copy.getTokenAt(copyGoal);
                Project originalGoal = old.findInvent(tempGoal.id);
                if (originalGoal != null) {
                  copy.tokens.put(originalGoal.id, originalGoal);
                }
              }
              for (int copyMarker = 0; copyMarker < copy.getFacetCount(); copyMarker++) {
                Estate tempMarker = copy.getFacet(copyMarker);
                Estate originalMarker = old.findEstate(tempMarker.id);
                if (originalMarker != null) {
                  copy.facets.put(originalMarker.id, originalMarker);
                }
              }
              // Decrees are the map's signals table, read by position with valueAt and written
              // back under old's id.
              for (int copyPiece = 0; copyPiece < copy.getSignalCount(); copyPiece++) {
                UnitType tempPiece = copy.signals.valueAt(copyPiece);
                UnitType originalPiece = old.findDecree(tempPiece.id);
                if (originalPiece != null) {
                  copy.signals.put(originalPiece.id, originalPiece);
                }
              }
              for (int copyCheat = 0; copyCheat < copy.getOrderCount(); copyCheat++) {
                Species tempCheat = copy.getOrderAt(copyCheat);
                Species originalCheat = old.findNature(tempCheat.id);
                if (originalCheat != null) {
                  copy.upsertOrder(originalCheat);
                }
              }
              for (int copyEffect = 0; copyEffect < copy.getMaxNationIndex(); copyEffect++) {
                Group tempKeyBind = copy.getNationAt(copyEffect);
                Group originalKeyBind = old.findNation(tempKeyBind.key);
                if (originalKeyBind != null) {
                  copy.upsertNation(originalKeyBind);
                }
              }
              for (int copyReward = 0; copyReward < copy.getMaxAllianceIndex(); copyReward++) {
                Planet tempReward = copy.getAllianceAt(copyReward);
                Planet originalReward = old.findLeague(tempReward.id);
                if (originalReward != null) {
                  copy.upsertAlliance(originalReward);
                }
              }
              // Sectors live in the stacks table. An old sector whose id is already a key there
              // throws; otherwise it is put under its id.
              for (int copyEntity = 0; copyEntity < copy.stacks.list.size; copyEntity++) {
                Sector tempEntity = copy.stacks.valueAt(copyEntity);
                Sector originalEntity = old.findSite(tempEntity.id);
                if (originalEntity != null) {
                  if (copy.stacks.containsKey(originalEntity.id)) {
                    throw new UncheckedException("putBelief: not implemented.");
                  } else {
                    copy.stacks.put(originalEntity.id, originalEntity);
                  }
                }
              }
              // Schemas in a map are the pieceTypes table, and old's schema is stored there under
              // its id.
              for (int copyEnvironment = 0; copyEnvironment < copy.getPieceTypeCount(); copyEnvironment++) {
                unit.UnitType tempEnvironment = copy.getPieceTypeAt(copyEnvironment);
                unit.UnitType originalEnvironment = old.findSchema(tempEnvironment.id);
                if (originalEnvironment != null) {
                  if (copy.pieceTypes.containsKey(originalEnvironment.id)) {
                    copy.pieceTypes.put(originalEnvironment.id, originalEnvironment);
                  } else {
                    copy.pieceTypes.put(originalEnvironment.id, originalEnvironment);
                  }
                }
              }
              /** new stuff */
              for (int i2 = 0; i2 < old.lastMatterIndex(); i2++) {
                Subject tempKey = old.getMatterAt(i2);
                final Subject originalKey = copy.findMatter(tempKey.key);
                if (originalKey == null) {
                  copy.upsertMatter(tempKey);
                }
              }

              // Missing bonds go straight into regions under their own id.
              for (int i2 = 0; i2 < old.bonds.size; i2++) {
                Bond tempCombat = old.getBondAt(i2);
                final Bond originalCombat = copy.findBond(tempCombat.id);
                if (originalCombat == null) {
                  copy.regions.put(tempCombat.id, tempCombat);
                }
              }

              // Missing natures are inserted with upsertOrder, the same method the replace pass
              // used for orders.
              for (int i2 = 0; i2 < old.natures.size; i2++) {
                Species nature = old.getNatureAt(i2);
                final Species originalNature = copy.findNature(nature.id);
                if (originalNature == null) {
                  copy.upsertOrder(nature);
                }
              }

              for (int i2 = 0; i2 < old.inventions.size; i2++) {
                Project goal = old.getInventAt(i2);
                final Project originalGoal = copy.findInvent(goal.id);
                if (originalGoal == null) {
                  copy.tokens.put(goal.id, goal);
                }
              }

              for (int i2 = 0; i2 < old.estates.size; i2++) {
                Estate marker = old.getEstateAt(i2);
                final Estate originalEstate = copy.findEstate(marker.id);
                if (originalEstate == null) {
                  copy.facets.put(marker.id, marker);
                }
              }

              // Nations and alliances are looked up directly in the map's nations and alliances
              // tables rather than through find methods.
              for (int i2 = 0; i2 < old.lastNationIndex(); i2++) {
                Group nation = old.getNationAt(i2);
                Group originalNation = copy.nations.get(nation.key);
                if (originalNation == null) {
                  copy.upsertNation(nation);
                }
              }

              for (int i2 = 0; i2 < old.lastLeagueIndex(); i2++) {
                Planet alliance = old.getLeagueAt(i2);
                Planet originalAlliance = copy.alliances.get(alliance.id);
                if (originalAlliance == null) {
                  copy.upsertAlliance(alliance);
                }
              }

              // Old schemas the map cannot find are stored in pieceTypes under their id.
              for (int i2 = 0; i2 < old.schemas.size; i2++) {
                unit.UnitType scenario = old.getSchemaAt(i2);
                final unit.UnitType originalScenario = copy.findSchema(scenario.id);
                if (originalScenario == null) {
                  if (copy.pieceTypes.containsKey(scenario.id)) {
                    copy.pieceTypes.put(scenario.id, scenario);
                  } else {
                    copy.pieceTypes.put(scenario.id, scenario);
                  }
                }
              }
            }
            // ui
            for (int i = 0; i < editor.getMapCount(); i++) {
              // Maps are re-applied only after all of them have been patched, so each one is
              // applied with the merged definitions.
              World map = editor.getMapAt(i);
              editor.applyToMap(map, false);
            }
            // A single refresh follows once every map has been applied.
            editor.refresh();

            // The wait panel is dismissed only after the merge and the UI update have finished.
            panel.dismiss();
          }
        };

        // The current principal and a pack id built from a newly created TimeUuid are passed to
        // the include loader together with the callback.
        UserId userId = ((ManagerSetImpl) SceneHost.SceneGlobals.gameService).network.userManager.getPrincipal();
        PackUri packId = new PackUri(TimeUuid.newDefault());
        // The loader is given a copy of the selected node, while the selected node itself is
        // passed as the source to read.
        TreeNode newCopy = selected.copy();
        // Loading is started last, once the callback exists; its success branch then performs the
        // merge.
        Loader.loadString(new IncludeLoader(callback, newCopy, userId, packId), selected, null);
      }
    }, ((ManagerSetImpl) SceneHost.SceneGlobals.gameService).firstPart.getStorage().lookup("pack-build"), false, null);
  }

  /**
   * Only stores the editor; nothing else is set up until the toggle deactivates.
   */
  public SchemaUpdateTask(ScenarioEditor editor) {
    this.editor = editor;
  }
}

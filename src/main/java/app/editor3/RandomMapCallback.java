/*
 * Handles the outcome of the image fetch that RandomMapTask starts. On failure it dismisses the
 * please-wait panel and shows an error popup. On success it also dismisses the panel first, then
 * encodes the fetched bitmap and builds a new MapData2 from the editor's current MapData fields
 * plus fixed defaults. It installs that as the state's randomGenerator and refreshes the editor.
 * After the refresh it sets the subtitle, start values and wrapping on the installed generator and
 * picks one of two place-name lists by scanning the world's schemas for a faction. It ends by
 * refreshing the PartEditPanel.
 */
package app.editor3;

import account.UserId;
import app.account.ArrayUtil;
import app.config.CalendarDate;
import app.config.GameConfig;
import app.contact3.PackUri;
import app.editor.ScenarioEditor;
import app.ids.Level;
import app.image.AbstractBitmap;
import app.movie.PictImage;
import app.page.MapData;
import app.page.MapData2;
import app.page.World;
import app.render4.Callback;
import app.store2.KeyedCache;
import app.time.Session;
import app.ui6.ErrorDialogs;
import app.version.SimpleVersion;
import climate.Species;
import unit.UnitType;

/**
 * Callback given to AppRegistry.RequestFactory.startFetch by RandomMapTask, so exactly one of
 * dispatchFailure or dispatchSuccess is expected per fetch; as a MainThreadCallback subtype it
 * edits the editor state and panels directly.
 */
public final class RandomMapCallback extends Callback.MainThreadCallback {

	/**
	 * Task that started the fetch; its panel field is the route to the PartEditPanel and, through
	 * it, the ScenarioEditor whose state is rewritten on success.
	 */
	public final RandomMapTask task;
	/**
	 * Please-wait panel shown just before the fetch; both outcome handlers dismiss it first so it
	 * never stays open over the result or the error.
	 */
	public final ErrorDialogs.LabelPanel labelPanel;

	@Override
	public final void dispatchFailure(Exception e) {
		labelPanel.dismiss();
		ErrorDialogs.showErrorPopup(e, null);
	}

	@Override
	public final void dispatchSuccess(Object result) {
		// The fetch result is taken to be an AbstractBitmap; any other result type makes this cast
		// throw a ClassCastException before the wait panel is dismissed.
		AbstractBitmap bitmap = (AbstractBitmap)result;
		labelPanel.dismiss();
		RandomMapTask t = this.task;
		// The state's origin user id is read here and later becomes the generator's spawnSetup.
		UserId mapPeopleId = t.panel.editor.state.info.origin;
		// The bitmap is encoded with the INT_SMOOTH format, and the encoded picture is stored as
		// the generator's sizeSpec.
		PictImage.EncodedPict mapSize = PictImage.fromBitmap(bitmap, PictImage.PictFormat.INT_SMOOTH);
		PartEditPanel panel = t.panel;
		ScenarioEditor editor = panel.editor;
		// These locals copy key, identity, timestamps, seed, code, settings and title from the
		// current MapData, so the new generator carries the same identity as the map being edited.
		MapData state = editor.state;
		PackUri mapKey = state.mapKey;
		SimpleVersion identity = state.identity;
		Session terrain = state.createdAt;
		Session terrainCopy = state.updatedAt;
		long randomSeed = state.randomSeed;
		String code = state.code;
		Level settings = state.settings;
		String title = state.info.title;
		MapData2 generator;
		(generator = new MapData2()).seedGen = mapKey;
		generator.timeline = identity;
		generator.resourceA = terrain;
		generator.resourceB = terrainCopy;
		generator.seedValue = randomSeed;
		generator.name = code;
		generator.rules0 = settings;
		generator.title = title;
		generator.spawnSetup = mapPeopleId;
		// Both text fields use the "Key[i18n]: default text" form used by every name string in
		// this method.
		generator.sourceName = "RandomMap[i18n]: Random Map";
		generator.label = "RandomlyGeneratedMapETC[i18n]: Randomly generated map.";
		generator.sizeSpec = mapSize;
		generator.subtitle = null;
		// The first terrainSpec is CalendarDate(1, 1); it is overwritten with CalendarDate(1, 6)
		// right after the editor refresh.
		generator.terrainSpec = CalendarDate.create(1, 1);
		// The zero health and empty stats array last only until after the refresh, when they are
		// replaced by 2000 and the per-matter start values.
		generator.baseActorHealth = 0;
		generator.actorStats = ArrayUtil.EMPTY_INT_ARRAY;
		// unitTypeA and unitTypeB are fixed at 25000 and 50000 for every generated map.
		generator.unitTypeA = 25000;
		generator.unitTypeB = 50000;
		generator.resourceSet = GameConfig.createSettings();
		// Both wrap flags start true and are set true again after the refresh.
		generator.wrapHorizontal = true;
		generator.wrapVertical = true;
		generator.nameTable = new KeyedCache<>(32);
		// The generator must be on the state before refresh runs so the refreshed editor sees it;
		// the current and selected indices are set to -1 first.
		state.randomGenerator = generator;
		editor.currentIndex = -1;
		editor.selectedIndex = -1;
		editor.refresh();
		// From here on the state is re-read through panel.editor instead of the local state
		// variable, so if refresh put a different MapData on the editor, these edits land on that
		// one.
		panel.editor.state.randomGenerator.terrainSpec = CalendarDate.create(1, 6);
		MapData refreshedState = panel.editor.state;
		// The subtitle carries markup tokens such as {BOLD}, {WRAP} and {LINE} inside the text
		// rather than plain line breaks.
		refreshedState.randomGenerator.subtitle = "{BOLD}Summer 1AD{/BOLD}{WRAP}{WRAP}It\'s the beginning of time on an unknown world. Enemies are all around.{WRAP}{WRAP}Expand quickly, make friends and take over the world. Victory is in your reach!{WRAP}{WRAP}{LINE}Note{/LINE}: Your resources are limited. Please make sure to setup trade for food, wood, iron and stone to have a steady amount for future spending.";
		// One start value per matter index, sized by config.lastMatterIndex(); for example, if
		// that returns 4, startValues becomes [1200, 1200, 1200, 1200].
		int[] startValues = new int[refreshedState.config.lastMatterIndex()];

		// The loop bound calls lastMatterIndex() again on the current state each pass instead of
		// using startValues.length.
		for(int matterIndex = 0; matterIndex < panel.editor.state.config.lastMatterIndex(); ++matterIndex) {
		   startValues[matterIndex] = 1200;
		}
		MapData2 currentGenerator = panel.editor.state.randomGenerator;
		// The generator is fetched again from the editor state, so these values go onto the
		// installed generator, not only the local generator variable.
		currentGenerator.baseActorHealth = 2000;
		currentGenerator.actorStats = startValues;
		currentGenerator.wrapVertical = true;
		currentGenerator.wrapHorizontal = true;

		// the last schema with a faction decides which name list is used
		int ownerIndex = -1;
		// Walks every schema index from 0 to schemas.size - 1; a schema counts only when hasCiv
		// and hasOut are both true and its out.faction is non-null. For example, if schema 1 has
		// faction id 3 and schema 4 has faction id 7, ownerIndex ends as 7; with no match it stays
		// -1.
		int schemaIndex = 0;
		MapData latestState;
		while (true) {
		   // latestState is reassigned on each pass, including the pass that breaks, so after the
		   // loop it holds the editor's current state and is the one given the names.
		   latestState = panel.editor.state;
		   World config = latestState.config;
		   if (schemaIndex >= config.schemas.size) {
		      break;
		   }
		   UnitType schema = config.getSchemaAt(schemaIndex);
		   if (schema.hasCiv && schema.hasOut) {
		      Species faction = schema.out.faction;
		      if (faction != null) {
		         ownerIndex = faction.id.value;
		      }
		   }
		   schemaIndex++;
		}
		// A found faction id selects the historic name list, added under that id; otherwise the
		// modern list below is added under -1.
		if (ownerIndex != -1) {
		   MapData2 names = latestState.randomGenerator;
		   // Each addName call registers one key-and-default-text pair for ownerIndex on the
		   // generator.
		   names.addName(ownerIndex, "Roma[i18n]: Roma");
		   names.addName(ownerIndex, "Ancona[i18n]: Ancona");
		   names.addName(ownerIndex, "Tarentum[i18n]: Tarentum");
		   names.addName(ownerIndex, "Arigentum[i18n]: Arigentum");
		   names.addName(ownerIndex, "Sparta[i18n]: Sparta");
		   names.addName(ownerIndex, "Corinth[i18n]: Corinth");
		   names.addName(ownerIndex, "Athens[i18n]: Athens");
		   names.addName(ownerIndex, "Byzantium[i18n]: Byzantium");
		   names.addName(ownerIndex, "Thebes[i18n]: Thebes");
		   names.addName(ownerIndex, "Delphi[i18n]: Delphi");
		   names.addName(ownerIndex, "Pella[i18n]: Pella");
		   names.addName(ownerIndex, "Tarsos[i18n]: Tarsos");
		   names.addName(ownerIndex, "Berenice[i18n]: Berenice");
		   names.addName(ownerIndex, "Tunis[i18n]: Tunis");
		   names.addName(ownerIndex, "Massalia[i18n]: Massalia");
		   names.addName(ownerIndex, "Seguntum[i18n]: Seguntum");
		   names.addName(ownerIndex, "Malaka[i18n]: Malaka");
		   names.addName(ownerIndex, "Arta[i18n]: Arta");
		   names.addName(ownerIndex, "Odessos[i18n]: Odessos");
		   names.addName(ownerIndex, "Babylon[i18n]: Babylon");
		   names.addName(ownerIndex, "Chalcedon[i18n]: Chalcedon");
		   names.addName(ownerIndex, "Sinope[i18n]: Sinope");
		   names.addName(ownerIndex, "Trapezus[i18n]: Trapezus");
		   names.addName(ownerIndex, "Memphis[i18n]: Memphis");
		   names.addName(ownerIndex, "Gaza[i18n]: Gaza");
		   names.addName(ownerIndex, "Jerusalem[i18n]: Jerusalem");
		   names.addName(ownerIndex, "Patavium[i18n]: Patavium");
		   names.addName(ownerIndex, "Segestica[i18n]: Segestica");
		   names.addName(ownerIndex, "Mediolanium[i18n]: Mediolanium");
		   names.addName(ownerIndex, "Narbonne[i18n]: Narbonne");
		   names.addName(ownerIndex, "Lemonum[i18n]: Lemonum");
		   names.addName(ownerIndex, "Rennes[i18n]: Rennes");
		   names.addName(ownerIndex, "Toulouse[i18n]: Toulouse");
		   names.addName(ownerIndex, "Trier[i18n]: Trier");
		   names.addName(ownerIndex, "Lutetia[i18n]: Lutetia");
		   names.addName(ownerIndex, "Meideborg[i18n]: Meideborg");
		   names.addName(ownerIndex, "Radasbona[i18n]: Radasbona");
		   names.addName(ownerIndex, "Durouernon[i18n]: Durouernon");
		   names.addName(ownerIndex, "Tara[i18n]: Tara");
		   names.addName(ownerIndex, "Asturica[i18n]: Asturica");
		   names.addName(ownerIndex, "Cemenelum[i18n]: Cemenelum");
		   names.addName(ownerIndex, "Edeta[i18n]: Edeta");
		   names.addName(ownerIndex, "Azaila[i18n]: Azaila");
		   names.addName(ownerIndex, "Maziek[i18n]: Maziek");
		   names.addName(ownerIndex, "Vilni[i18n]: Vilni");
		   names.addName(ownerIndex, "Smolnya[i18n]: Smolnya");
		   names.addName(ownerIndex, "Musco[i18n]: Musco");
		   names.addName(ownerIndex, "Odesa[i18n]: Odesa");
		   names.addName(ownerIndex, "Iasi[i18n]: Iasi");
		   names.addName(ownerIndex, "Salona[i18n]: Salona");
		   names.addName(ownerIndex, "Errbat[i18n]: Errbat");
		   names.addName(ownerIndex, "Siga[i18n]: Siga");
		   names.addName(ownerIndex, "Tingis[i18n]: Tingis");
		   names.addName(ownerIndex, "Olbia[i18n]: Olbia");
		   names.addName(ownerIndex, "Alalia[i18n]: Alalia");
		   names.addName(ownerIndex, "Ravenna[i18n]: Ravenna");
		   names.addName(ownerIndex, "Geneva[i18n]: Geneva");
		   names.addName(ownerIndex, "Bordesholm[i18n]: Bordesholm");
		   names.addName(ownerIndex, "Gniezdno[i18n]: Gniezdno");
		   names.addName(ownerIndex, "Treva[i18n]: Treva");
		   names.addName(ownerIndex, "Oder[i18n]: Oder");
		   names.addName(ownerIndex, "Staraya[i18n]: Staraya");
		   names.addName(ownerIndex, "Veliky[i18n]: Veliky");
		   names.addName(ownerIndex, "Pantikapaion[i18n]: Pantikapaion");
		   names.addName(ownerIndex, "Mildat[i18n]: Mildat");
		   names.addName(ownerIndex, "Toledo[i18n]: Toledo");
		   names.addName(ownerIndex, "Santarem[i18n]: Santarem");
		   names.addName(ownerIndex, "Cordoba[i18n]: Cordoba");
		   names.addName(ownerIndex, "Lugdunum[i18n]: Lugdunum");
		   names.addName(ownerIndex, "Axima[i18n]: Axima");
		   names.addName(ownerIndex, "Magdalensburg[i18n]: Magdalensburg");
		   names.addName(ownerIndex, "Augsburg[i18n]: Augsburg");
		   names.addName(ownerIndex, "Sirmium[i18n]: Sirmium");
		   names.addName(ownerIndex, "Esztergom[i18n]: Esztergom");
		   names.addName(ownerIndex, "Margus[i18n]: Margus");
		   names.addName(ownerIndex, "NovaCivitas[i18n]: Nova Civitas");
		   names.addName(ownerIndex, "Phillipi[i18n]: Phillipi");
		   names.addName(ownerIndex, "Sebastapl[i18n]: Sebastapl");
		   names.addName(ownerIndex, "Ara[i18n]: Ara");
		   names.addName(ownerIndex, "Carin[i18n]: Carin");
		   names.addName(ownerIndex, "Meliten[i18n]: Meliten");
		   names.addName(ownerIndex, "Emisa[i18n]: Emisa");
		   names.addName(ownerIndex, "Zenobia[i18n]: Zenobia");
		   names.addName(ownerIndex, "Singara[i18n]: Singara");
		   names.addName(ownerIndex, "Chersonesos[i18n]: Chersonesos");
		   names.addName(ownerIndex, "Sabadan[i18n]: Sabadan");
		   names.addName(ownerIndex, "Cancabar[i18n]: Cancabar");
		   names.addName(ownerIndex, "Arbela[i18n]: Arbela");
		   names.addName(ownerIndex, "Porro[i18n]: Porro");
		   names.addName(ownerIndex, "Galic[i18n]: Galic");
		   names.addName(ownerIndex, "Kiev[i18n]: Kiev");
		   names.addName(ownerIndex, "Turov[i18n]: Turov");
		   names.addName(ownerIndex, "Prague[i18n]: Prague");
		   names.addName(ownerIndex, "Wroclaw[i18n]: Wroclaw");
		   names.addName(ownerIndex, "Gniezno[i18n]: Gniezno");
		   names.addName(ownerIndex, "Krakow[i18n]: Krakow");
		   names.addName(ownerIndex, "Sunghir[i18n]: Sunghir");
		   names.addName(ownerIndex, "Sarmizegetusa[i18n]: Sarmizegetusa");
		   names.addName(ownerIndex, "Vistula[i18n]: Vistula");
		   names.addName(ownerIndex, "Llyn[i18n]: Llyn");
		   names.addName(ownerIndex, "Eidyn[i18n]: Eidyn");
		   names.addName(ownerIndex, "Mainz[i18n]: Mainz");
		   names.addName(ownerIndex, "Londinium[i18n]: Londinium");
		   names.addName(ownerIndex, "Glasgow[i18n]: Glasgow");
		   names.addName(ownerIndex, "Nairn[i18n]: Nairn");
		   names.addName(ownerIndex, "Corcaigh[i18n]: Corcaigh");
		   names.addName(ownerIndex, "Dorchester[i18n]: Dorchester");
		   names.addName(ownerIndex, "Madrid[i18n]: Madrid");
		   names.addName(ownerIndex, "Tudela[i18n]: Tudela");
		   names.addName(ownerIndex, "Meknes[i18n]: Meknes");
		   names.addName(ownerIndex, "Tlemcen[i18n]: Tlemcen");
		   names.addName(ownerIndex, "Tuggurt[i18n]: Tuggurt");
		   names.addName(ownerIndex, "AlMawsil[i18n]: Al Mawsil");
		   names.addName(ownerIndex, "Bagdad[i18n]: Bagdad");
		   names.addName(ownerIndex, "Konia[i18n]: Konia");
		   names.addName(ownerIndex, "Philadelphia[i18n]: Philadelphia");
		   names.addName(ownerIndex, "Tournai[i18n]: Tournai");
		   names.addName(ownerIndex, "Alborg[i18n]: Alborg");
		   names.addName(ownerIndex, "Lund[i18n]: Lund");
		   names.addName(ownerIndex, "Skida[i18n]: Skida");
		   names.addName(ownerIndex, "Linkoping[i18n]: Linkoping");
		   names.addName(ownerIndex, "Stockholm[i18n]: Stockholm");
		   names.addName(ownerIndex, "Dorpat[i18n]: Dorpat");
		   names.addName(ownerIndex, "Pilten[i18n]: Pilten");
		   names.addName(ownerIndex, "Turku[i18n]: Turku");
		   names.addName(ownerIndex, "Novogorod[i18n]: Novogorod");
		   names.addName(ownerIndex, "Vologda[i18n]: Vologda");
		   names.addName(ownerIndex, "Rostov[i18n]: Rostov");
		   names.addName(ownerIndex, "Murom[i18n]: Murom");
		   names.addName(ownerIndex, "Kursk[i18n]: Kursk");
		   names.addName(ownerIndex, "Tver[i18n]: Tver");
		   names.addName(ownerIndex, "Bryansk[i18n]: Bryansk");
		   names.addName(ownerIndex, "Radem[i18n]: Radem");
		   names.addName(ownerIndex, "Sandomierz[i18n]: Sandomierz");
		   names.addName(ownerIndex, "Suceawa[i18n]: Suceawa");
		   names.addName(ownerIndex, "Ohrida[i18n]: Ohrida");
		   names.addName(ownerIndex, "Skedera[i18n]: Skedera");
		   names.addName(ownerIndex, "Hadrianopolis[i18n]: Hadrianopolis");
		   names.addName(ownerIndex, "Sredets[i18n]: Sredets");
		   names.addName(ownerIndex, "Szavaszehl[i18n]: Szavaszehl");
		   names.addName(ownerIndex, "Gilli[i18n]: Gilli");
		   names.addName(ownerIndex, "Szaboicz[i18n]: Szaboicz");
		   names.addName(ownerIndex, "Szatmar[i18n]: Szatmar");
		   names.addName(ownerIndex, "Chur[i18n]: Chur");
		   names.addName(ownerIndex, "Constanz[i18n]: Constanz");
		   names.addName(ownerIndex, "Basel[i18n]: Basel");
		   names.addName(ownerIndex, "Limoges[i18n]: Limoges");
		   names.addName(ownerIndex, "Paris[i18n]: Paris");
		   names.addName(ownerIndex, "Auxerre[i18n]: Auxerre");
		   names.addName(ownerIndex, "Kolm[i18n]: Kolm");
		   names.addName(ownerIndex, "Hannover[i18n]: Hannover");
		   names.addName(ownerIndex, "Bremen[i18n]: Bremen");
		   names.addName(ownerIndex, "Blois[i18n]: Blois");
		   names.addName(ownerIndex, "Bautzen[i18n]: Bautzen");
		   names.addName(ownerIndex, "Glatz[i18n]: Glatz");
		   names.addName(ownerIndex, "Pinsk[i18n]: Pinsk");
		   names.addName(ownerIndex, "Wilna[i18n]: Wilna");
		   names.addName(ownerIndex, "Polotsk[i18n]: Polotsk");
		   names.addName(ownerIndex, "Tchernigov[i18n]: Tchernigov");
		   names.addName(ownerIndex, "Azov[i18n]: Azov");
		   names.addName(ownerIndex, "SereiBerke[i18n]: Serei Berke");
		} else {
		   // In this branch ownerIndex is still -1, so every name below is added under that value.
		   MapData2 names = latestState.randomGenerator;
		   names.addName(ownerIndex, "Paris[i18n]: Paris");
		   names.addName(ownerIndex, "NewYork[i18n]: New York");
		   names.addName(ownerIndex, "London[i18n]: London");
		   names.addName(ownerIndex, "Tokyo[i18n]: Tokyo");
		   names.addName(ownerIndex, "Moscow[i18n]: Moscow");
		   names.addName(ownerIndex, "Munich[i18n]: Munich");
		   names.addName(ownerIndex, "LosAngeles[i18n]: Los Angeles");
		   names.addName(ownerIndex, "BuenosAires[i18n]: Buenos Aires");
		   names.addName(ownerIndex, "Rome[i18n]: Rome");
		   names.addName(ownerIndex, "Madrid[i18n]: Madrid");
		   names.addName(ownerIndex, "Beijing[i18n]: Beijing");
		   names.addName(ownerIndex, "Barcelona[i18n]: Barcelona");
		   names.addName(ownerIndex, "Istanbul[i18n]: Istanbul");
		   names.addName(ownerIndex, "Milan[i18n]: Milan");
		   names.addName(ownerIndex, "Stockholm[i18n]: Stockholm");
		   names.addName(ownerIndex, "RioDeJaneiro[i18n]: Rio de Janeiro");
		   names.addName(ownerIndex, "Santiago[i18n]: Santiago");
		   names.addName(ownerIndex, "HongKong[i18n]: Hong Kong");
		   names.addName(ownerIndex, "MexicoCity[i18n]: Mexico City");
		   names.addName(ownerIndex, "Montreal[i18n]: Montreal");
		   names.addName(ownerIndex, "Sidney[i18n]: Sidney");
		   names.addName(ownerIndex, "KualaLumpur[i18n]: Kuala Lumpur");
		   names.addName(ownerIndex, "NewDelhi[i18n]: New Delhi");
		   names.addName(ownerIndex, "Zurich[i18n]: Zurich");
		   names.addName(ownerIndex, "Jerusalem[i18n]: Jerusalem");
		   names.addName(ownerIndex, "Cairo[i18n]: Cairo");
		   names.addName(ownerIndex, "Berlin[i18n]: Berlin");
		   names.addName(ownerIndex, "Tunis[i18n]: Tunis");
		   names.addName(ownerIndex, "CapeTown[i18n]: Cape Town");
		   names.addName(ownerIndex, "Dakar[i18n]: Dakar");
		   names.addName(ownerIndex, "Mecca[i18n]: Mecca");
		   names.addName(ownerIndex, "Lisbon[i18n]: Lisbon");
		   names.addName(ownerIndex, "Helsinki[i18n]: Helsinki");
		   names.addName(ownerIndex, "Dublin[i18n]: Dublin");
		   names.addName(ownerIndex, "Oslo[i18n]: Oslo");
		   names.addName(ownerIndex, "Manila[i18n]: Manila");
		   names.addName(ownerIndex, "Taipei[i18n]: Taipei");
		   names.addName(ownerIndex, "Shanghai[i18n]: Shanghai");
		   names.addName(ownerIndex, "Kabul[i18n]: Kabul");
		   names.addName(ownerIndex, "Seoul[i18n]: Seoul");
		   names.addName(ownerIndex, "Baghdad[i18n]: Baghdad");
		   names.addName(ownerIndex, "Vienna[i18n]: Vienna");
		   names.addName(ownerIndex, "Kiev[i18n]: Kiev");
		   names.addName(ownerIndex, "Minsk[i18n]: Minsk");
		   names.addName(ownerIndex, "Lebanon[i18n]: Lebanon");
		   names.addName(ownerIndex, "Bangkok[i18n]: Bangkok");
		   names.addName(ownerIndex, "Manchester[i18n]: Manchester");
		   names.addName(ownerIndex, "Athens[i18n]: Athens");
		   names.addName(ownerIndex, "Kyoto[i18n]: Kyoto");
		   names.addName(ownerIndex, "SanFranciso[i18n]: San Francisco");
		   names.addName(ownerIndex, "Amsterdam[i18n]: Amsterdam");
		   names.addName(ownerIndex, "Brussels[i18n]: Brussels");
		   names.addName(ownerIndex, "Jakarta[i18n]: Jakarta");
		   names.addName(ownerIndex, "Genoa[i18n]: Genoa");
		   names.addName(ownerIndex, "Riga[i18n]: Riga");
		   names.addName(ownerIndex, "Dubai[i18n]: Dubai");
		   names.addName(ownerIndex, "Washington[i18n]: Washington");
		   names.addName(ownerIndex, "Havana[i18n]: Havana");
		   names.addName(ownerIndex, "Prague[i18n]: Prague");
		   names.addName(ownerIndex, "Budapest[i18n]: Budapest");
		   names.addName(ownerIndex, "Monaco[i18n]: Monaco");
		   names.addName(ownerIndex, "Algiers[i18n]: Algiers");
		   names.addName(ownerIndex, "Ankara[i18n]: Ankara");
		   names.addName(ownerIndex, "Warsaw[i18n]: Warsaw");
		   names.addName(ownerIndex, "Copenhagen[i18n]: Copenhagen");
		   names.addName(ownerIndex, "Lagos[i18n]: Lagos");
		   names.addName(ownerIndex, "Dallas[i18n]: Dallas");
		   names.addName(ownerIndex, "Osaka[i18n]: Osaka");
		   names.addName(ownerIndex, "Perth[i18n]: Perth");
		   names.addName(ownerIndex, "Auckland[i18n]: Auckland");
		   names.addName(ownerIndex, "Honolulu[i18n]: Honolulu");
		   names.addName(ownerIndex, "Bordeaux[i18n]: Bordeaux");
		   names.addName(ownerIndex, "Porto[i18n]: Porto");
		   names.addName(ownerIndex, "Naples[i18n]: Naples");
		   names.addName(ownerIndex, "Tehran[i18n]: Tehran");
		   names.addName(ownerIndex, "Colombo[i18n]: Colombo");
		   names.addName(ownerIndex, "Hiroshima[i18n]: Hiroshima");
		   names.addName(ownerIndex, "Brussels[i18n]: Brussels");
		   names.addName(ownerIndex, "Dhaka[i18n]: Dhaka");
		   names.addName(ownerIndex, "PanamaCity[i18n]: Panama City");
		   names.addName(ownerIndex, "Seattle[i18n]: Seattle");
		   names.addName(ownerIndex, "Calgary[i18n]: Calgary");
		   names.addName(ownerIndex, "Vancouver[i18n]: Vancouver");
		   names.addName(ownerIndex, "Karachi[i18n]: Karachi");
		   names.addName(ownerIndex, "Nairobi[i18n]: Nairobi");
		   names.addName(ownerIndex, "SantaCruz[i18n]: Santa Cruz");
		   names.addName(ownerIndex, "Caracas[i18n]: Caracas");
		   names.addName(ownerIndex, "LaPaz[i18n]: La Paz");
		   names.addName(ownerIndex, "Zagreb[i18n]: Zagreb");
		   names.addName(ownerIndex, "Sarajevo[i18n]: Sarajevo");
		   names.addName(ownerIndex, "StPetersburg[i18n]: St. Petersburg");
		   names.addName(ownerIndex, "Kathmandu[i18n]: Kathmandu");
		   names.addName(ownerIndex, "Singapore[i18n]: Singapore");
		   names.addName(ownerIndex, "Tripoli[i18n]: Tripoli");
		   names.addName(ownerIndex, "NewJersey[i18n]: New Jersey");
		}

		// The panel is refreshed only after the generator's subtitle, values and names are all
		// set, so it displays the finished generator.
		panel.refresh();
	}

	/**
	 * The task and the wait panel are stored as given; dispatchSuccess reads the editor through
	 * task.panel, and both handlers dismiss labelPanel.
	 */
	public RandomMapCallback(RandomMapTask task, ErrorDialogs.LabelPanel labelPanel) {
		this.task = task;
		this.labelPanel = labelPanel;
	}
}

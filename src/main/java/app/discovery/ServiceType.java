/*
 * Names a kind of discoverable service, and two types are equal exactly when their names are.
 * values gathers the known instances from the modules that declare them. fromName maps a stored or
 * received name back to one of them, which ServerConnectionSerializer uses when reading.
 */
package app.discovery;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.cash.CashModule;
import app.codes.CodeConstants;
import app.friends.BondManager;
import app.idol.IdolClient;
import app.lang.LangModule;
import app.loader.Serializer;
import app.notes.NoteStore;
import app.pack.PackManager;
import app.plan.PoolService;
import app.rank.RankProvider;
import app.scan.ScanCommand;
import app.session3.UserManager;
import app.talk.MailModule;
import app.topic.MetaChannel;
import game.mark.MarkLoader;
import lair.games.LairGameRepository;
import sale.SaleProduct;

public final class ServiceType{

	static {
		new Serializer<ServiceType>(){

			@Override
			public int version(){
				return 1;
			}
			
			@Override
			public void writeObject(ControlWriter writer,  ServiceType object){
				writer.writeString(object.name);
			}
		
			@Override
			public ServiceType readObject(LookaheadReader reader, int versionNumber){
				final String name = reader.readString();
				return fromName(name);
			}
		};
	}
	
	
	
	/**
	 * Synchronized, so the array is built once even when first calls overlap, and later calls
	 * return the same array.
	 */
	public static synchronized ServiceType[] values() {
		if(allValues == null) {
			allValues = new ServiceType[] {
					UserManager.DEFAULT_NAME,
					MetaChannel.META_NAME,
					NoteStore.NOTE_TAG,
					ScanCommand.SCAN_TYPE,
					SaleProduct.SALE,
					CashModule.CASH_KEY,
					BondManager.SERVICE,
					MailModule.SERVICE_TYPE,
					MarkLoader.MARK,
					RankProvider.RANK_KEY,
					CodeConstants.codeKey,
					PackManager.SERVICE_TYPE,
					IdolClient.KEY,
					LangModule.LANG_KEY,
					LairGameRepository.tag,
					PoolService.POOL_TAG,
			};
		}
		
		return allValues;
	}

	/**
	 * Searches linearly by name and returns null when no known type matches, including for a null
	 * name.
	 */
	public static ServiceType fromName(String name) {
		for(int i = 0; i < values().length; i++) {
			ServiceType entry = values()[i];
			if(entry.name.equals(name)) {
				return entry;
			}
		}
		
		return null;
	}
	
	
	
	public ServiceType(String name) {
		this.name = name;
	}
	
	
	
	@Override
	public boolean equals(Object obj) {
		if(obj == null) {
			return false;
		}
		if(obj instanceof ServiceType) {
			ServiceType other = (ServiceType)obj;
			return name.equals(other.name);
		}
		return false;
	}
	
	@Override
	public int hashCode() {
		return name.hashCode();
	}
	
	@Override
	public String toString() {
		return name;
	}
	
	
	
	public static ServiceType[] allValues;
	
	public final String name;
	
}

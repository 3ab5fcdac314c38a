/*
 * Holds the data for an estate: name and description, per-subject amounts for inputs, consumption
 * and upgrade costs, linked products, adjacent estates, a resident sector, production with its
 * output subject, and a five-part area. Identity rests on the Index id alone, which equals,
 * hashCode, getKey and getValue all use. The amount getters return 0 for subjects missing from
 * their map. setConsumption checks entries against the production value current at call time, so
 * production must be set first. The nested EstateUpgrade holds a base image and an alternate
 * image, each with two ints, plus a bonus image; acquire drops the alternate image on devices that
 * are not high-end, and the upgrade has its own versioned serializer.
 */
package game.data;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.device.DeviceInfo;
import app.error.IoException;
import app.error.UncheckedException;
import app.ids.Index;
import app.lifecycle.RefCounted;
import app.loader.Serializer;
import app.locale.SupportedLocale;
import markup.Translations;
import app.model3.Project;
import app.model3.Sector;
import app.model3.ShortVector;
import app.model3.Unit;
import app.movie.PictImage;
import app.runtime.AppRegistry;
import series.Series;
import app.sound.SoundBank;
import app.store2.KeyedCache;
import app.usage.Subject;
import session.Workbench;

public final class Estate implements Series {
	public static final EstateSerializer serializer = new EstateSerializer();
	public String name, description;
	/**
	 * Maps each subject to the amount a buyer must hold; canAfford compares these amounts against
	 * the buyer's getHealth values.
	 */
	public KeyedCache<Subject, Integer> inputs;
	public KeyedCache<Subject, Integer> consumption;
	public boolean enabled, active;
	public Project[] products;
	public Estate[] adjacent;
	public Sector resident;
	public boolean upgradable;
	public KeyedCache<Subject, Integer> upgradeCosts;
	public int production;
	public Subject output;
	public ShortVector area;
	
	public Index id;
	
	/**
	 * Returns the name passed through Translations, not the raw name.
	 */
	public String toString () {
		SupportedLocale.getDefault();
		return Translations.translate(name);
	}
	
	public boolean consumes (Subject subject) {
		return consumption.containsKey(subject);
	}
	
	public boolean isProducing () {
		return production > 0;
	}
	
	@Override
	public Index getKey () {
		return id;
	}
	
	/**
	 * Only id is compared, and hashCode uses id.value, so two estates with the same id match as
	 * map keys whatever their other fields hold.
	 */
	@Override public boolean equals (Object o) {
		return null != o && o instanceof Estate? id.equals(((Estate)o).id) : false;
	}
	
	@Override public int hashCode () {
		return id.value;
	}
	
	public void setArea (ShortVector area) {
		this.area = area;
	}
	
	/**
	 * A subject missing from inputs counts as 0; getUpgradeCost and getConsumptionAmount follow
	 * the same rule for their own maps.
	 */
	public int getInputAmount (Subject subject) {
		Integer amount = inputs.get(subject);
		
		return null != amount? amount : 0;
	}
	
	public void setUpgradable (boolean upgradable) {
		this.upgradable = upgradable;
	}
	
	public int getUpgradeCost (Subject subject) {
		Integer cost = upgradeCosts.get(subject);
		
		return null != cost? cost : 0;
	}
	
	public int getConsumptionAmount (Subject subject) {
		Integer amount = consumption.get(subject);
		
		return null != amount? amount : 0;
	}
	
	public void setResident (Sector resident) {
		this.resident = resident;
	}
	
	public void setAdjacent (Estate[] adjacent) {
		this.adjacent = adjacent;
	}
	
	public Subject getOutput () {
		return output;
	}
	
	public void setProduction (int production) {
		this.production = production;
	}
	
	public int getProduction () {
		return production;
	}
	
	public void setOutput (Subject output) {
		this.output = output;
	}
	
	public void setEnabled (boolean enabled) {
		this.enabled = enabled;
	}
	
	public void setInputs (KeyedCache<Subject, Integer> inputs) {
		this.inputs = inputs;
	}
	
	public void setUpgradeCosts (KeyedCache<Subject, Integer> upgradeCosts) {
		this.upgradeCosts = upgradeCosts;
	}
	
	public void setProducts (final Project[] products) {
		this.products = products;
	}
	
	public void setActive (boolean active) {
		this.active = active;
	}
	
	/** Stores the consumption map after dropping its entries whose amount is zero.
	 * @param consumption
	 * @throws UncheckedException if a consumed {@link Subject} is food, or fails {@link Subject#isNew()} while nothing is produced
	 */
	public void setConsumption (final KeyedCache<Subject, Integer> consumption) {
		// Every entry is checked, including zero-amount ones that the next loop drops, and
		// production is read as it stands now, so call setProduction first: with production 0, any
		// non-null subject whose isNew() is false throws.
		for (int n = 0; n < consumption.list.size; ++n) {
			final Subject consumable = consumption.keyAt(n);
			
			if (null != consumable) {
				//Estates cannot consume food
				if (consumable.isFlagged()) {
					throw new UncheckedException("Estate: cannot consume food.");
				}
				if (!consumable.isNew() && production <= 0) {
					throw new UncheckedException("Estate: can only consume gold if no output is produced.");
				}
			}
		}
		//Entries with a zero amount are removed
		for (int n = 0; n < consumption.list.size;) {
			final Subject key = consumption.keyAt(n);
			
			if (0 == consumption.get(key)) {
				consumption.remove(key);
			} else {
				++n;
			}
		}
		
		this.consumption = consumption;
	}
	
	/**
	 * Stops at the first input the buyer holds less of; an equal amount passes and an empty inputs
	 * map returns true. With inputs {A:5}, a buyer holding 3 of A fails and one holding 5 passes.
	 */
	public boolean canAfford (Unit buyer) {
		for (int n = 0; n < inputs.list.size; ++n) {
			final Subject subject = inputs.keyAt(n);
			
			if (buyer.getHealth(subject) < inputs.get(subject)) {
				return false;
			}
		}
		
		return true;
	}
	
	public static Estate createUnowned(final String name) {
		return create(name, null);
	}
	
	/**
	 * products and adjacent start as zero-length arrays and area as all zeros, but inputs,
	 * consumption and upgradeCosts stay null and must be set before the lookups, canAfford or
	 * serialization read them.
	 */
	public static Estate create(final String name, Index id) {
		Estate estate = new Estate();
		
		if (null != estate.id) {
			throw new UncheckedException("ID already set.");
		}
		
		estate.id = id;
		estate.name = name;
		estate.description = null;
		estate.inputs = null;
		estate.consumption = null;
		estate.enabled = false;
		estate.active = false;
		estate.products = new Project[0];
		estate.adjacent = new Estate[0];
		estate.resident = null;
		estate.upgradable = false;
		estate.upgradeCosts = null;
		estate.production = 0;
		estate.output = null;
		estate.area = ShortVector.of(0, 0, 0, 0, 0);
		
		return estate;
	}
	
	public void setDescription (final String description) {
		this.description = description;
	}
	
	/**
	 * The two alternate ints apply only while the alternate image is loaded; otherwise minAmount
	 * and maxAmount are used.
	 */
	public static final class EstateUpgrade implements RefCounted {
		public PictImage building, upgrade, bonus;
		public int minAmount, maxAmount;
		public int upgradeMin, upgradeMax;
		public int bonusAmount;
		
		public static EstateUpgrade create () {
			EstateUpgrade instance = new EstateUpgrade();
			
			instance.building = null;
			instance.minAmount = 0;
			instance.maxAmount = 0;
			instance.upgrade = null;
			instance.upgradeMin = 0;
			instance.upgradeMax = 0;
			
			return instance;
		}

		/** The image to draw; the alternate one when asked for and loaded. */
		public PictImage sprite (final boolean alternate) {
			return alternate && null != upgrade ? upgrade : building;
		}

		/** The x of the image's base: upgradeMin for the alternate image, else minAmount. */
		public int x (final boolean alternate) {
			return alternate && null != upgrade ? upgradeMin : minAmount;
		}

		/** The y of the image's base: upgradeMax for the alternate image, else maxAmount. */
		public int y (final boolean alternate) {
			return alternate && null != upgrade ? upgradeMax : maxAmount;
		}
		
		@Override
		public void acquire () {
			if (null != building) {
				building.drawInto(null);				
			}
			// On a device that is not high-end the alternate image is cleared rather than drawn,
			// so afterwards sprite, x, y and the pick methods return the base values even when the
			// alternate is asked for.
			if (null != upgrade) {
				final Workbench platform = AppRegistry.defaultInstance;
				if (((DeviceInfo) AppRegistry.SystemAccess.getPlatformHandle()).isHighEnd()) {
					upgrade.drawInto(null);					
				} else {
					upgrade = null;
				}
			}
			if (null != bonus) {
				bonus.draw(null, SoundBank.NONE);
			}
		}
		
		@Override
		public void release () {
			// Frees only the images still held, so an alternate image cleared by acquire is not
			// released here.
			if (null != building) {
				building.release();
			}
			if (null != upgrade) {
				upgrade.release();
			}
			if (null != bonus) {
				bonus.release();
			}
		}
		
		/**
		 * Makes the same choice as x: upgradeMin only when upgraded and the alternate image is
		 * present.
		 */
		public int pickMin (boolean isUpgraded) {
			if (isUpgraded && null != upgrade) {
				return upgradeMin;
			} else {
				return minAmount;
			}
		}
		
		public int pickMax (boolean isUpgraded) {
			if (isUpgraded && null != upgrade) {
				return upgradeMax;
			} else {
				return maxAmount;
			}
		}
		
		public PictImage pickBuilding (boolean isUpgraded) {
			if (isUpgraded && null != upgrade) {
				return upgrade;
			} else {
				return building;
			}
		}
	
		public static final Serializer serializer = new Serializer () {
			@Override
			public void writeObject (ControlWriter writer, Object value) throws IoException {
				final EstateUpgrade upgrades = (EstateUpgrade) value;
				
				PictImage.SERIALIZER.write(writer, upgrades.building);
				writer.writeInt(upgrades.minAmount);
				writer.writeInt(upgrades.maxAmount);
				PictImage.SERIALIZER.write(writer, upgrades.upgrade);
				writer.writeInt(upgrades.upgradeMin);
				writer.writeInt(upgrades.upgradeMax);
				// These limits are version tags, which the reader consumes as it skips control
				// codes; a reader older than version 2 skips the bonus fields after the tag 2.
				writer.writeLimit(2);
				PictImage.SERIALIZER.write(writer, upgrades.bonus);
				writer.writeInt(upgrades.bonusAmount);
				writer.writeLimit(1);
			}
			
			@Override
			public Object readObject (LookaheadReader reader, int version) {
				final EstateUpgrade upgrades = new EstateUpgrade();
				
				upgrades.building = PictImage.SERIALIZER.read(reader);
				upgrades.minAmount = reader.readInt();
				upgrades.maxAmount = reader.readInt();
				upgrades.upgrade = PictImage.SERIALIZER.read(reader);
				upgrades.upgradeMin = reader.readInt();
				upgrades.upgradeMax = reader.readInt();
				
				// Data written before version 2 has no bonus fields, so they are read back as null
				// and 0.
				if (version >= 2) {
					upgrades.bonus = PictImage.SERIALIZER.read(reader);
					upgrades.bonusAmount = reader.readInt();
				} else {
					upgrades.bonus = null;
					upgrades.bonusAmount = 0;
				}
				
				return upgrades;
			}
			
			@Override
			public int version () {
				return 2;
			}
		};
	}

	/**
	 * Returns the id, the same value as getKey.
	 */
	@Override
	public Object getValue () {
		return id;
	}
}

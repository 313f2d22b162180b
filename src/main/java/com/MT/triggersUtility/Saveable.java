package com.MT.triggersUtility;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.plugin.Plugin;

/**
 * Saved data, one Java-serialised file per object under <data folder>/<folder>/<fileName>.dat.
 * A null fileName makes a template that is neither registered nor saved.
 */
public abstract class Saveable implements Serializable {
	private static final long serialVersionUID = 5113749312380546001L;

	public static Plugin plugin;
	/** Every registered object. */
	private static Set<Saveable> saveables = ConcurrentHashMap.newKeySet();

	private String folder;
	private String fileName;
	private boolean delete = false;

	public Saveable(String folder, String fileName) {
		this.folder = folder;
		this.fileName = fileName;
		// Templates with a null fileName stay out of the registry, so saveAll never reaches them.
		if (fileName != null) saveables.add(this);
	}

	/** Called with false after the object was loaded from its file. */
	public void onCreate(boolean isFirstTime) {
	}

	public void save() {
		// An object marked for deletion is never written again, even while it is still registered.
		if (delete || fileName == null) return;
		File file = getFile();
		file.getParentFile().mkdirs();
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
			out.writeObject(this);
		} catch (IOException e) {
			TUMaths.dm("Cannot save " + file + ": " + e);
		}
	}

	/** Stops the object from being saved again; callers delete the file themselves. */
	public void remove() {
		saveables.remove(this);
	}

	public File getFile() {
		return new File(new File(plugin.getDataFolder(), folder), fileName + ".dat");
	}

	public String getFileName() {
		return fileName;
	}

	public boolean isDelete() {
		return delete;
	}

	public void setDelete(boolean delete) {
		this.delete = delete;
	}

	/** Loads every file of every sub-folder, then calls onCreate(false) on each loaded object. */
	public static void loadAll() {
		ArrayList<Saveable> loaded = new ArrayList<Saveable>();
		// Only sub-folders are read. .dat files lying directly in the data folder are ignored.
		for (File folder : plugin.getDataFolder().listFiles(File::isDirectory)) {
			File[] files = folder.listFiles((dir, name) -> name.endsWith(".dat"));
			for (File file : files) {
				try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
					Saveable saveable = (Saveable) in.readObject();
					// Registered here because deserialising does not run the Saveable constructor,
					// which is what registers new objects.
					saveables.add(saveable);
					loaded.add(saveable);
				} catch (Exception e) {
					TUMaths.dm("Cannot load " + file + ": " + e);
				}
			}
		}
		// onCreate runs only after every file has been read, so each object can already find the
		// others.
		for (Saveable saveable : loaded) {
			saveable.onCreate(false);
		}
	}

	public static void saveAll() {
		// Walks a copy, so objects added or removed during saving do not change the list being
		// walked.
		for (Saveable saveable : new ArrayList<Saveable>(saveables)) {
			saveable.save();
		}
	}
}

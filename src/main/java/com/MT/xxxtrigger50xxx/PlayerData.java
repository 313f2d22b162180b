/*
 * Keeps each player's research state: unlocked technologies, checked-off guides, the current
 * research and a counter per technology in progress. Every instance is registered in a static map
 * keyed by the player's UUID string, both when constructed and in onCreate. progressTech adds one
 * unit to the current research until the amount of its first requirement stack is reached, then
 * unlocks it, saves, and notifies the player if online.
 */
package com.MT.xxxtrigger50xxx;

import com.MT.triggersUtility.Saveable;
import com.MT.triggersUtility.TUMaths;
import com.MT.xxxtrigger50xxx.Technology.TechTree;

import java.util.HashMap;
import java.util.HashSet;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Sound;
import org.bukkit.entity.Player;

/** used for storing techTrees
 */
public class PlayerData extends Saveable{

	private static final long serialVersionUID = -8485406521279459276L;
	/** full list of all players with data, as long as they are ever online if here, it will be in all data */
	private static HashMap<String, PlayerData> allPlayers = new HashMap<String, PlayerData>();
	private HashSet<String> unlockedTechs = new HashSet<String>();
	/** defaults: 1 beginner/how to
	 * 2 intermediate
	 * 3 expert
	 * 4 Completion */
	private HashSet<String> checkedGuides = new HashSet<String>();
	private String currentResearch = null;
	private HashMap<String, Integer> techProgression = new HashMap<String, Integer>();
	
	/**
	 * Only the first instance for a UUID enters the map, so use createPlayerData to avoid
	 * duplicates.
	 */
	public PlayerData(String uuid) {
		super("Player Data", uuid);
		if(!PlayerData.allPlayers.containsKey(uuid)){
			PlayerData.allPlayers.put(uuid, this);
		}
	}
	@Override
	public void onCreate(boolean firstTime){
		if(!PlayerData.allPlayers.containsKey(this.getFileName())){
			PlayerData.allPlayers.put(this.getFileName(), this);
		}
		// An absent guide set is replaced with an empty one so the checked-off methods can use it.
		if(checkedGuides == null)checkedGuides = new HashSet<String>();
	}
	public static HashSet<PlayerData> getAllData(){
		return new HashSet<PlayerData>(allPlayers.values());
	}
	public static PlayerData getPlayerData(String uuid){
		if(allPlayers.containsKey(uuid))return allPlayers.get(uuid);
		return null;
	}
	public static PlayerData createPlayerData(String uuid){
		if(allPlayers.containsKey(uuid))return allPlayers.get(uuid);
		return new PlayerData(uuid);
	}
	public boolean hasTech(String technology){
		// A null technology, disabled technology progression, or a listed default technology all
		// count as unlocked.
		if(technology == null)return true;
		if(!MineMain.useTechnology)return true;
		if(MineMain.defaultTech.contains(technology))return true;
		return unlockedTechs.contains(technology);
	}
	public HashSet<String> getUnlockedTechs(){
		return new HashSet<String>(unlockedTechs);
	}
	public void unlockTech(String tech){
		if(!unlockedTechs.contains(tech))unlockedTechs.add(tech);
	}
	public boolean isCheckedOff(String guideName){
		return checkedGuides.contains(guideName);
	}
	public void addCheckedOff(String guideName){
		if(!isCheckedOff(guideName))checkedGuides.add(guideName);
	}
	public void removeCheckedOff(String guideName){
		checkedGuides.remove(guideName);
	}
	/** may be null
	 * @return
	 */
	public String getCurrentResearch(){
		return currentResearch;
	}
	/** null is allowed
	 * @param tech
	 */
	public void setCurrentResearch(String tech){
		currentResearch = tech;
		// The counter starts at 0 only if none exists, so switching away and back resumes earlier
		// progress.
		if(!techProgression.containsKey(currentResearch)){
			techProgression.put(tech, 0);
		}
	}
	
	public int getTechProgression(String tech){
		if(techProgression.containsKey(tech)){
			int needed = TechTree.getRequirementStacks(tech).get(0).getAmount();
			int progress = techProgression.get(tech);
			// Gives a whole percentage: 10 of 30 needed is 33.33 before rounding and 33 after the
			// cast to int.
			if(progress != 0)return (int) TUMaths.roundDouble((progress / (needed * 1.0)*100), 1);
			return 0;
		}
		return 0;
	}
	/** adds 1 to the progression, and if this is the final ingredient, finish research */
	public void progressTech(){
		if(currentResearch != null){
			int needed = TechTree.getRequirementStacks(currentResearch).get(0).getAmount();
			// The counter exists because setCurrentResearch created it. With 3 needed, the third
			// call reaches 3 and completes the research.
			int progress = techProgression.get(currentResearch) + 1;
			techProgression.put(currentResearch, progress);
			if(progress>=needed){
				//Researched!
				techProgression.remove(currentResearch);
				
				//unlock all that use this progress
				unlockedTechs.add(currentResearch);
				Player player = this.getPlayer();
				// Saved right after unlocking, before the player is notified.
				this.save();
				if(player != null && player.isOnline()){
					player.playSound(player, Sound.UI_TOAST_CHALLENGE_COMPLETE, 0.5f, 1.1f);
					player.sendMessage(ChatColor.GREEN + "You've finished " + currentResearch + " research!");
				}
				
				currentResearch = null;
			}
		}
	}
	public int researchLevel(){
		int level = 0;
		// Returns 0 to 2; while technology progression is off, hasTech is always true, so this
		// returns 2.
		if(hasTech("Research Efficiency I"))level++;
		if(hasTech("Research Efficiency II"))level++;
		return level;
	}
	/** may be offline and return null
	 * @return
	 */
	public Player getPlayer(){
		// The file name is parsed as a UUID, so a name that is not one makes UUID.fromString
		// throw.
		Player player = Bukkit.getPlayer(UUID.fromString(this.getFileName()));
		if(player != null && player.isOnline())return player;
		return null;
	}
}

/*
 * A brewing-stand device that spends science packs on the research its bound player has chosen,
 * plus the static menu where that research is chosen. The lab stores only a researcher UUID; the
 * current research and its progress live in that player's PlayerData, so the status button,
 * action() and the menu all read the same record. Clicking slot 13 opens the menu with this lab,
 * and picking a tech there sets the player's research and binds the lab to that player. action()
 * then eats packs that match TechTree's first requirement stack. Opened without a lab, the menu
 * changes the research but binds no device.
 */
package com.MT.xxxtrigger50xxx.Technology;

import com.MT.triggersUtility.TUInterface.TUIComponent;
import com.MT.triggersUtility.TUInterface.TUInterface;
import com.MT.triggersUtility.TUItems;
import com.MT.xxxtrigger50xxx.Devices.Device;
import com.MT.xxxtrigger50xxx.Guide.MainMenu;
import com.MT.xxxtrigger50xxx.MineItems;
import com.MT.xxxtrigger50xxx.MineUtil;
import com.MT.xxxtrigger50xxx.PlayerData;

import java.util.ArrayList;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

/** The research menu, and the lab device that turns science packs into research progress. */
public class ResearchLab extends Device{

	private static final long serialVersionUID = 4518230527912604113L;
	/** UUID of the player who last chose research through this lab; the lab works on their research */
	private String researcher = null;

	public ResearchLab(Location loc) {
		super(loc);
		setMaterial("BREWING_STAND");
		deviceName = "Research Lab";
		setActionTimer(1);
		setNeedsPower(false);
		setAllowPowerIndicator(false);
		setOpenable(true);
		setGridRange(0);
		setUseUI(true);
		useAutoSlots();
	}

	@Override
	public ArrayList<String> stackDescription(){
		ArrayList<String> lore = new ArrayList<>();
		lore.add("- Input slots take science packs.");
		lore.add("- Choose research from the status button.");
		lore.add("- Uses one pack a second on that research.");
		return lore;
	}

	@Override
	public void updateUI() {
		useAutoUI();
		ItemStack stack = TUItems.createItem(Material.BREWING_STAND, MineItems.goldBold() + "Research");
		// pd stays null when no one has chosen research through this lab, and the button then
		// reads "None".
		PlayerData pd = researcher == null ? null : PlayerData.getPlayerData(researcher);
		String tech = pd == null ? null : pd.getCurrentResearch();
		TUItems.addLore(stack, MineUtil.colon("Research", tech == null ? "None" : tech));
		// tech is non-null only when pd is, so pd is safe to use here; progress shows only while
		// research is active.
		if(tech != null)TUItems.addLore(stack, MineUtil.colon("Progress", pd.getTechProgression(tech) + "%"));
		TUItems.addLore(stack, MineUtil.colon("Left Click", "Choose research"));
		// Slot 13 must match the check in onUIClick; moving the button means moving both.
		getInventory().setItem(13, stack);
	}

	@Override
	public void onUIClick(InventoryClickEvent event){
		if(event.getSlot() == 13){
			Player player = (Player) event.getWhoClicked();
			// Passing this lab makes a choice in the menu bind the lab to the clicking player.
			openResearchSelect(player, this);
			player.playSound(player, Sound.UI_BUTTON_CLICK, 1, 1);
		}
	}

	/** Takes one pack of the first requirement stack and progresses the research once, plus once per research level. */
	@Override
	public void action() {
		PlayerData pd = researcher == null ? null : PlayerData.getPlayerData(researcher);
		// Nothing is consumed until a player is bound and has research running.
		if(pd == null || pd.getCurrentResearch() == null)return;
		// Only the pack type matters here: isSimilar ignores stack amounts, so the scaled price on
		// this stack has no effect on what one action takes.
		ItemStack pack = TechTree.getRequirementStacks(pd.getCurrentResearch()).get(0);
		for(ItemStack input : getInputItems()){
			if(input.isSimilar(pack)){
				input.setAmount(input.getAmount() - 1);
				// For example, a research level of 2 gives three progressTech calls for one pack.
				int times = 1 + pd.researchLevel();
				for(int i = 0; i < times; i++)pd.progressTech();
				// Returning after the first match means each action takes at most one pack.
				return;
			}
		}
	}

	/**
	 * The research menu. A null lab means it was opened from a command or menu; choosing through a
	 * lab also ties that lab to the player.
	 */
	public static void openResearchSelect(Player player, ResearchLab lab) {
		// Stored so that the main menu reopens this screen.
		MainMenu.lastMenu.put(player.getUniqueId(), "Research");
		PlayerData pd = PlayerData.createPlayerData(player.getUniqueId().toString());
		TUInterface menu = new TUInterface(MineItems.goldBold() + "Research", 3);
		for(int i = 0; i < 27; i++){
			// The top row (slots 0–8) and bottom row (18–26) get gold panes, which leaves the
			// middle row for the techs.
			if(i < 9 || i > 17)menu.addComponent(new TUIComponent(i, MainMenu.createGoldPane()));
		}
		ArrayList<String> techs = TechTree.getTechs();
		for(int i = 0; i < techs.size(); i++){
			String tech = techs.get(i);
			// Techs sit on every other slot from 11, so three techs fill 11, 13 and 15; a fifth
			// would land on 19 in the bottom row.
			menu.addComponent(createTechComponent(11 + i * 2, tech, pd, lab));
		}
		menu.addComponent(MainMenu.createReturnComponent(18));
		menu.openInterface(player);
	}
	private static TUIComponent createTechComponent(int slot, String tech, PlayerData pd, ResearchLab lab) {
		boolean unlocked = pd.hasTech(tech);
		boolean current = tech.equals(pd.getCurrentResearch());
		// An enchanted book marks an unlocked tech, a writable book the current research, and a
		// plain book any other.
		ItemStack stack = TUItems.createItem(unlocked ? Material.ENCHANTED_BOOK : current ? Material.WRITABLE_BOOK : Material.BOOK, MineItems.goldBold() + tech);
		TUItems.addLore(stack, MineUtil.colon("Status", unlocked ? "Unlocked" : current ? "Researching" : "Available"));
		if(!unlocked){
			if(current)TUItems.addLore(stack, MineUtil.colon("Progress", pd.getTechProgression(tech) + "%"));
			TUItems.addLore(stack, MineItems.whiteBold() + "Requires");
			for(ItemStack pack : TechTree.getRequirementStacks(tech)){
				// Each requirement shows its scaled amount and its pack name with colour codes
				// stripped.
				TUItems.addLore(stack, ChatColor.WHITE + "- " + pack.getAmount() + " " + ChatColor.stripColor(pack.getItemMeta().getDisplayName()));
			}
			TUItems.addLore(stack, MineUtil.colon("Left Click", "Research"));
		}
		// The click handler keeps the pd and lab from this opening of the menu.
		return new TUIComponent(slot, stack){
			@Override
			public void onLeftClick(Player player) {
				// Clicks on an unlocked tech do nothing.
				if(pd.hasTech(tech))return;
				pd.setCurrentResearch(tech);
				// A later choice through the same lab replaces the earlier researcher, so the lab
				// works for whoever chose last.
				if(lab != null)lab.researcher = player.getUniqueId().toString();
				player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 1, 1);
				// Reopening redraws every entry so that the new status and icons show.
				openResearchSelect(player, lab);
			}
		};
	}
}

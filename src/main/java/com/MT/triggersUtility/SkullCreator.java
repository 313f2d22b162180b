package com.MT.triggersUtility;

import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.profile.PlayerProfile;

public class SkullCreator {

	/** A new player head wearing the skin of a base64 texture value ({"textures":{"SKIN":{"url":...}}}). */
	public static ItemStack getHead(String base64Texture) {
		ItemStack head = new ItemStack(Material.PLAYER_HEAD);
		String json = new String(Base64.getDecoder().decode(base64Texture), StandardCharsets.UTF_8);
		// Takes the first "url" value in the decoded JSON. group(1) is the address without its
		// quotes. If there is no url, group(1) throws IllegalStateException.
		Matcher url = Pattern.compile("\"url\"\\s*:\\s*\"([^\"]+)\"").matcher(json);
		url.find();
		// The same texture always gets the same profile id, so equal heads stay similar.
		PlayerProfile profile = Bukkit.createPlayerProfile(UUID.nameUUIDFromBytes(base64Texture.getBytes(StandardCharsets.UTF_8)));
		try {
			profile.getTextures().setSkin(new URL(url.group(1)));
		} catch (MalformedURLException e) {
			// A bad address comes out as IllegalArgumentException, which callers need not declare.
			throw new IllegalArgumentException(e);
		}
		SkullMeta meta = (SkullMeta) head.getItemMeta();
		meta.setOwnerProfile(profile);
		head.setItemMeta(meta);
		return head;
	}
}

package com.MT.xxxtrigger50xxx;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpServer;

import standin.Console;

/** Issue 9: restart, Towny, ClearLag, server versions and the update check. */
class SupportTest {

	@TempDir
	File folder;
	Console c;

	@AfterEach
	void stop() {
		if (c != null) c.stop();
	}

	/** Starts the server, optionally with a config.yml holding the given lines. */
	Console start(String config, String... options) throws Exception {
		if (config != null) {
			File data = new File(folder, "plugins/Minetorio");
			data.mkdirs();
			Files.writeString(new File(data, "config.yml").toPath(), config);
		}
		c = Console.start(folder, options);
		return c;
	}

	/** The id of the first entity line holding the text, e.g. "4 SPIDER 40.5 65.0 40.5 ... MT-Biter]". */
	static String id(String entities, String text) {
		for (String line : entities.split("\n")) {
			if (line.contains(text)) return line.split(" ")[0];
		}
		throw new AssertionError(text + " not in " + entities);
	}

	@Test
	void restartKeepsFactory() throws Exception {
		start(null);
		c.run("join Al");
		c.run("op Al");
		c.run("cmd Al /mt unlock Basic-Mining");
		c.run("set 2 64 0 CHEST");
		c.run("set 4 64 0 CHEST");
		c.run("cmd Al /mt give Al Mover");
		c.run("place Al 3 64 0 EAST");
		c.run("cmd Al /mt give Al Production Monitor");
		c.run("place Al 6 64 0");
		c.run("tp Al 40 64 40");
		c.run("cmd Al /mt nest");
		c.stop();

		c = Console.start(folder);
		c.run("join Al");
		String count = c.run("cmd Al /mt device count");
		assertTrue(count.contains("Production Monitor: 1") && count.contains("Biter Nest: 1"), count);
		// the mover loaded from its file moves the chest's items again
		c.run("tp Al 0.5 64 0.5");
		c.run("give Al COBBLESTONE 5");
		c.run("rclick Al 2 64 0");
		c.run("click Al 54 shift");
		c.run("close Al");
		c.run("tick 60");
		c.run("rclick Al 4 64 0");
		String chest = c.run("inv Al");
		assertTrue(chest.contains("0 COBBLESTONE x5"), chest);
		c.run("close Al");
		c.run("cmd Al /mt research");
		String research = c.run("inv Al");
		assertTrue(research.contains("Basic Mining | Status: Unlocked"), research);
	}

	@Test
	void townyDecidesDevicesAndKeepsBiters() throws Exception {
		start(null, "--towny");
		c.run("join Al");
		c.run("join Bo");
		c.run("op Al");
		c.run("tick 21");
		c.run("cmd Al /mt give Al Production Monitor");
		c.run("place Al 3 64 0");
		c.run("town Ville 0 0 10 10");
		c.run("town Ville mayor Al");
		assertTrue(c.run("rclick Bo 3 64 0").contains("Bo: [Minetorio] You can't use devices here."));
		assertTrue(c.run("rclick Al 3 64 0").contains("Al opened Production Monitor"));
		c.run("town Ville switch outsider on");
		assertTrue(c.run("rclick Bo 3 64 0").contains("Bo opened Production Monitor"));

		c.run("tp Al 40 64 40");
		c.run("cmd Al /mt nest");
		c.run("tick 40");
		String biter = id(c.run("entities 40 64 40 5"), "MT-Biter");
		assertTrue(c.run("townyremove " + biter).contains("Towny kept SPIDER"));
		String spider = c.run("spawn SPIDER 45 64 45").split(" ")[1];
		assertTrue(c.run("townyremove " + spider).contains("Towny removed SPIDER"));
	}

	@Test
	void clearLagKeepsBeltItems() throws Exception {
		start(null, "--clearlag");
		c.run("join Al");
		c.run("op Al");
		c.run("set 2 64 0 CHEST");
		c.run("set 3 65 0 REPEATER");
		c.run("fill 4 64 0 8 64 0 WHITE_CARPET");
		c.run("cmd Al /mt give Al Mover");
		c.run("place Al 3 64 0 EAST");
		c.run("give Al COBBLESTONE 5");
		c.run("rclick Al 2 64 0");
		c.run("click Al 54 shift");
		c.run("close Al");
		c.run("set 5 64 3 DIRT");
		c.run("break Al 5 64 3");
		c.run("tick 40");
		assertTrue(c.run("clearlag").contains("ClearLag removed 1 entities"));
		String left = c.run("entities 5 64 0 4");
		assertTrue(left.contains("COBBLESTONE x1 meta [NO PICKUP]") && !left.contains("DIRT"), left);
	}

	@Test
	void versionStringChoosesAdapter() throws Exception {
		start(null, "--version", "git-Paper-1 (MC: 1.20.6)");
		assertTrue(c.started.contains("Version control activated"), c.started);
		assertTrue(c.started.contains("Minetorio v1.0"), c.started);
	}

	@Test
	void updateCheckAsksThisMachine() throws Exception {
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", ex -> {
			byte[] body = "V2.5".getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		http.start();
		System.setProperty("minetorio.updateUrl", "http://127.0.0.1:" + http.getAddress().getPort() + "/update?resource=");
		try {
			start("Disable Version Checking: false\n");
			String out = c.started + c.run("tick 2");
			assertTrue(out.contains("Update detected! Your running version V1.0 and the current version is V2.5"), out);
		} finally {
			System.clearProperty("minetorio.updateUrl");
			http.stop(0);
		}
	}
}

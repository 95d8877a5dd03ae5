package com.ixronia.appLoader;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixronia.appLoader.fx.MCTPlatform;

import javafx.scene.control.ToggleButton;

import org.junit.jupiter.api.Test;

/** Job 1: the engineer layout lists the installed applications, the default applications and the menus. */
public class StartEngineerTest {

	@Test
	public void startShowsApplicationsAndMenus() throws Exception {
		PlatformFixture installation = PlatformFixture.install("CH");
		installation.start();

		assertEquals("fxe", MCTPlatform.platformType);
		assertTrue(PlatformFixture.fx(() -> MCTPlatform.stage.getTitle()).startsWith("Software Platform "));
		assertNotNull(PlatformFixture.application("StandInApp").getStartButton());
		assertNotNull(PlatformFixture.application("StandInApp.check").getStartButton());
		assertNotNull(PlatformFixture.application("doc-json.php"));
		ToggleButton engineer = PlatformFixture.fx(() -> PlatformFixture.model().getMenuButtons().stream()
				.filter(b -> "engineer".equals(b.getUserData())).findFirst().orElseThrow());
		assertTrue(engineer.isSelected());
		assertEquals(2, PlatformFixture.model().getMenuButtons().size());
	}
}

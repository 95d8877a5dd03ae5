/*
 * Installs with no usage country, so the region dialog comes up before the platform. start() runs
 * on a separate thread, since it returns only after the dialog closes; the test meanwhile fills in
 * and confirms the dialog on the JavaFX thread. It then checks init.cfg, owner.properties and the
 * main stage.
 */
package com.ixronia.appLoader.fx;

import static com.ixronia.appLoader.PlatformFixture.fx;
import static com.ixronia.appLoader.PlatformFixture.waitFor;
import static com.ixronia.appLoader.PlatformFixture.windows;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.mbh.mbhfx.application.views.menu.RegionLanguageConversion;

import com.ixronia.appLoader.PlatformFixture;
import com.ixronia.appLoader.fx.layout.gui.menu.PlatformInitialDlg;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javafx.scene.control.ComboBox;
import javafx.scene.control.TextField;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.junit.jupiter.api.Test;

/** Without a usage country the region dialog comes first; its OK saves the owner and the usage country. */
public class FirstStartTest {

	@SuppressWarnings("unchecked")
	@Test
	public void regionDialogSavesOwnerAndCountry() throws Exception {
		PlatformFixture installation = PlatformFixture.install(null);
		CompletableFuture<Void> started = CompletableFuture.runAsync(() -> {
			try {
				installation.start();
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		waitFor(() -> Window.getWindows().stream().anyMatch(w -> w instanceof Stage && "Region selection".equals(((Stage) w).getTitle())));
		PlatformInitialDlg dialog = (PlatformInitialDlg) windows("Region selection").get(0).getScene().getRoot();
		// OK stays disabled until an owner name and a region are entered.
		assertTrue(dialog.ok.isDisabled());
		assertNotNull(dialog.cancel.getOnAction());

		assertFalse(fx(() -> {
			((TextField) dialog.lookup(".text-field")).setText("Sample Engineering");
			((ComboBox<RegionLanguageConversion.Region>) dialog.lookup(".combo-box")).setValue(RegionLanguageConversion.REGIONS.get(1));
			return dialog.ok.isDisabled();
		}));
		fx(() -> {
			dialog.ok.fire();
			return null;
		});
		// start() must finish within 60 s of OK, and any exception it threw is raised here.
		started.get(60, TimeUnit.SECONDS);

		assertTrue(installation.read("system/config/init.cfg").contains("usage.country=DE"));
		String owner = installation.read("system/config/owner.properties");
		// owner.properties must hold the name and a "=DE" entry; its content is the failure
		// message.
		assertTrue(owner.contains("Sample Engineering") && owner.contains("=DE"), owner);
		assertTrue(fx(() -> MCTPlatform.stage.isShowing()));
	}
}

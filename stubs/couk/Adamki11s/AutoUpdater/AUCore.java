/** Replacement for the AutoUpdater library's update check: reads the newest release from an update page. */
package couk.Adamki11s.AutoUpdater;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.logging.Logger;

public class AUCore {

	/** False once the page names a newer release than the running one. */
	public boolean checkVer = true;
	private final String page;
	private final Logger log;

	/** The system property autoupdater.page, where set, stands for the page. */
	public AUCore(final String page, final Logger log, final String pluginName) {
		this.page = System.getProperty("autoupdater.page", page);
		this.log = log;
	}

	/** Finds the line "pluginName version subVersion" of the page. */
	public void checkVersion(final double version, final double subVersion,
			final String pluginName) {
		try (BufferedReader in = new BufferedReader(new InputStreamReader(
				new URL(page).openStream(), StandardCharsets.UTF_8))) {
			for (String line; (line = in.readLine()) != null;) {
				final String[] words = line.trim().split("\\s+");
				if (words.length == 3 && words[0].equals(pluginName)) {
					final double newest = Double.parseDouble(words[1]);
					final double newestSub = Double.parseDouble(words[2]);
					checkVer = version > newest || version == newest
							&& subVersion >= newestSub;
					if (!checkVer) {
						log.info("[" + pluginName + "] A new version is out: "
								+ words[1] + " " + words[2]);
					}
					return;
				}
			}
			log.warning("[" + pluginName + "] " + page + " names no version");
		} catch (final IOException | NumberFormatException e) {
			log.warning("[" + pluginName + "] Could not check for updates: " + e);
		}
	}
}

// Part of the server stand-in in stubs/; not the real Paper API.
package org.bukkit.block.data;

import org.bukkit.Material;

public record BlockData(Material material) {
}

/*
 * Builds the mod's guide as a written book. A fixed list of page strings, with creeperCover
 * supplying the framed title page that opens each creeper section, is turned by createBookContent
 * into WrittenBookContent. use writes that content onto the held stack and then opens the book
 * screen. The content is rebuilt on every use, so a stack shows the current PAGES whatever it
 * carried before. TITLE is public and is also the title given to the book content.
 */
package com.lanlenor.creeper100tco.item;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.network.Filterable;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.WrittenBookContent;
import net.minecraft.world.level.Level;

/**
 * Item whose right-click opens a generated written book; the stack needs no stored content
 * beforehand because use fills it in.
 */
public class CreeperGuideBookItem extends Item {
	/**
	 * createBookContent wraps this with Filterable.passThrough, so the filtered and unfiltered
	 * titles are the same string.
	 */
	public static final String TITLE = "Manual Creepers Tco";

	/**
	 * Author name written into the book content as plain text, not as a Component.
	 */
	private static final String AUTHOR = "Autor Ejemplo";
	/**
	 * Pages in reading order: five front pages (title cover, two index pages, introduction, a note
	 * on other mods), then one section per creeper that opens with a creeperCover page followed by
	 * stats, effects and drops pages and, for some, extra pages on the items they yield. The index
	 * and the introduction's creeper count are hand-written, so adding a creeper means adding its
	 * section here and editing those pages too. List.of makes the list immutable and would throw
	 * during class initialization if any entry were null.
	 */
	private static final List<String> PAGES = List.of(
		"-------------------\n"
			+ "-------------------\n"
			+ "-------------------\n"
			+ "-------------------\n\n"
			+ "MANUAL CREEPERS TCO\n\n"
			+ "-------------------\n"
			+ "-------------------\n"
			+ "-------------------\n"
			+ "-------------------\n",
		"Índice\n\n"
			+ "1. Creeper vanilla\n"
			+ "2. Creeper Nevado\n"
			+ "3. Creeper de Fuego\n"
			+ "4. Creeper Phantom\n"
			+ "5. Creeper de Tierra\n"
			+ "6. Minecreeper Tierra\n"
			+ "7. Creeper Nocturno\n"
			+ "8. ElectroCreeper\n"
			+ "9. BanqueCreeper\n",
		"Índice II\n\n"
			+ "10. Aqua Creeper\n"
			+ "11. Calamidad Rosa\n"
			+ "12. Mini Calamidad Rosa\n",
		"Introducción\n\n"
			+ "Hay 12 creepers documentados:\n"
			+ "1 vanilla y 11 creados por el mod.\n\n"
			+ "Manual:\n"
			+ "Libro + cualquier pólvora.\n\n"
			+ "Gracias por descargar Creepers Tco.\n",
		"No olvides ver\n"
			+ "y descargar mis\n"
			+ "otros mods:\n\n"
			+ "RPG y Jobs Tco\n"
			+ "Creepers Tco\n"
			+ "Minerales Extra Tco\n",
		creeperCover("Creeper vanilla"),
		"Creeper vanilla\n\n"
			+ "Vida: 20\n"
			+ "Rango: 16\n"
			+ "Mecha: 1.5s\n"
			+ "Peligrosidad: 1/5\n\n"
			+ "Base del reto.\n",
		"Creeper vanilla\n\n"
			+ "Efectos al dañar:\n"
			+ "Sin efecto especial.\n\n"
			+ "Especial:\n"
			+ "Persigue, se acerca y explota.\n",
		"Creeper vanilla\n\n"
			+ "Drops:\n"
			+ "Pólvora vanilla.\n\n"
			+ "Crafteos:\n"
			+ "Sin crafteo especial.\n",
		creeperCover("Creeper Nevado"),
		"Creeper Nevado\n\n"
			+ "Vida: 40\n"
			+ "Rango: 18\n"
			+ "Peligrosidad: 3/5\n\n"
			+ "Controla la pelea con frío y ataques en grupo.\n",
		"Creeper Nevado\n\n"
			+ "Efectos al dañar:\n"
			+ "Congelamiento: ralentiza, congela y acumula hasta 5 cargas. Cada 3s causa 2 daño por carga.\n\n"
			+ "Solución:\n"
			+ "Cerca de antorchas, fogatas o lava baja 5s cada 2.5s.\n\n"
			+ "Especial:\n"
			+ "Aparece en manadas, levanta al jugador y ataca con frío a distancia.\n",
		"Creeper Nevado\n\n"
			+ "Drops:\n"
			+ "Pólvora Congelada.\n\n"
			+ "Efectos/items:\n"
			+ "La pólvora se lanza como proyectil de hielo y aplica Congelamiento.\n\n"
			+ "Crafteos:\n"
			+ "Sin crafteo especial.\n",
		creeperCover("Creeper de Fuego"),
		"Creeper de Fuego\n\n"
			+ "Vida: 20\n"
			+ "Rango: 16\n"
			+ "Peligrosidad: 4/5\n\n"
			+ "Variante de fuego inmune a las llamas.\n",
		"Creeper de Fuego\n\n"
			+ "Efectos al dañar:\n"
			+ "Quemadura Creeper: dura 30s a 60s. Cada 2s causa 1 daño; nivel 4 causa 2.\n\n"
			+ "Solución:\n"
			+ "El agua baja 5s cada 2s. Anti-Quemadura la evita.\n",
		"Creeper de Fuego\n\n"
			+ "Especial:\n"
			+ "Lanza fuego a 7 bloques.\n\n"
			+ "Al morir explota y enciende el área cercana.\n",
		"Creeper de Fuego\n\n"
			+ "Drops:\n"
			+ "Pólvora de Fuego.\n\n"
			+ "Crafteos:\n"
			+ "Pólvora de Fuego + redstone = Pólvora Encendida 1.\n\n"
			+ "Niveles 2-4:\n"
			+ "combina dos pólvoras iguales.\n",
		"Pólvora Encendida\n\n"
			+ "Consumible:\n"
			+ "da Resistencia al fuego por 1 minuto.\n\n"
			+ "Yunque:\n"
			+ "arma + Pólvora Encendida = arma con Quemadura Creeper.\n\n"
			+ "El nivel de la pólvora define la Quemadura 1-4.\n",
		creeperCover("Creeper Phantom"),
		"Creeper Phantom\n\n"
			+ "Vida: 20\n"
			+ "Rango: 21\n"
			+ "Peligrosidad: 2/5\n\n"
			+ "Invoca phantoms y pelea manteniendo distancia.\n",
		"Creeper Phantom\n\n"
			+ "Efectos al dañar:\n"
			+ "Sin daño directo especial.\n\n"
			+ "Especial:\n"
			+ "Invoca phantoms, huye si te acercas y explota si entras a 5 bloques.\n",
		"Creeper Phantom\n\n"
			+ "Drops:\n"
			+ "Pólvora Phantom.\n\n"
			+ "Crafteos:\n"
			+ "Pólvora Phantom + membrana phantom = Carne Phantom.\n\n"
			+ "Cocina:\n"
			+ "horno, ahumador o fogata.\n",
		"Carne Phantom\n\n"
			+ "Cruda:\n"
			+ "da 3 comida y 1 contador anti-caída. Niega una caída fuerte.\n\n"
			+ "Cocida:\n"
			+ "da 5 comida y evita todo daño por 10s.\n",
		creeperCover("Creeper de Tierra"),
		"Creeper de Tierra\n\n"
			+ "Vida: 30\n"
			+ "Daño: 2\n"
			+ "Rango: 32\n"
			+ "Peligrosidad: 3/5\n\n"
			+ "Siente objetivos y abre túneles hacia ellos.\n",
		"Creeper de Tierra\n\n"
			+ "Efectos al dañar:\n"
			+ "Golpe cuerpo a cuerpo con empuje.\n\n"
			+ "Especial:\n"
			+ "Rompe tierra y piedra para alcanzarte. Al morir libera Minecreepers.\n",
		"Creeper de Tierra\n\n"
			+ "Drops:\n"
			+ "Pólvora de Tierra.\n\n"
			+ "Crafteos:\n"
			+ "Pólvora de Tierra + carbón = Carbón Durable 1.\n\n"
			+ "Niveles:\n"
			+ "Durable 2 y 3 se combinan con dos carbones iguales.\n",
		"Carbón Durable\n\n"
			+ "Sirve como combustible en hornos, ahumadores y altos hornos.\n\n"
			+ "Duración:\n"
			+ "Nv.1: 13m20s, 80 cocciones.\n"
			+ "Nv.2: 53m20s, 320 cocciones.\n"
			+ "Nv.3: 80m, 480 cocciones.\n",
		creeperCover("Minecreeper de Tierra"),
		"Minecreeper de Tierra\n\n"
			+ "Vida: 10\n"
			+ "Daño: 2\n"
			+ "Rango: 32\n"
			+ "Peligrosidad: 4/5\n\n"
			+ "Mini contraparte del Creeper de Tierra.\n",
		"Minecreeper de Tierra\n\n"
			+ "Efectos al dañar:\n"
			+ "Golpe cuerpo a cuerpo con empuje.\n\n"
			+ "Especial:\n"
			+ "Excava, no puede encenderse y vive 60s cuando es invocado.\n",
		"Minecreeper de Tierra\n\n"
			+ "Drops:\n"
			+ "No tiene drop propio.\n\n"
			+ "Crafteos:\n"
			+ "Sin crafteo especial.\n",
		creeperCover("Creeper Nocturno"),
		"Creeper Nocturno\n\n"
			+ "Vida: 30\n"
			+ "Daño: 3\n"
			+ "Rango: 15\n"
			+ "Peligrosidad: 2/5\n\n"
			+ "Acecha antes de atacar.\n",
		"Creeper Nocturno\n\n"
			+ "Efectos al dañar:\n"
			+ "Daño cuerpo a cuerpo.\n\n"
			+ "Especial:\n"
			+ "Observa, se vuelve invisible, ataca y luego libera un estallido sombrío con murciélagos.\n",
		"Creeper Nocturno\n\n"
			+ "Drops:\n"
			+ "Pólvora nocturna.\n\n"
			+ "Crafteos:\n"
			+ "Pólvora nocturna + Sangre de murciélago = Pólvora Sangrienta.\n",
		"Pólvora Sangrienta\n\n"
			+ "Consumible:\n"
			+ "Sed de sangre por 30s.\n"
			+ "Al dañar cura medio corazón y da 1 comida.\n\n"
			+ "Riesgo:\n"
			+ "si pasas 3s sin atacar, baja 1 comida por segundo.\n",
		"Pólvora Sangrienta\n\n"
			+ "Yunque:\n"
			+ "arma + Pólvora Sangrienta = Chupasangre.\n\n"
			+ "Chupasangre:\n"
			+ "el arma cura 1 corazón al dañar.\n",
		creeperCover("ElectroCreeper"),
		"ElectroCreeper\n\n"
			+ "Vida: 26\n"
			+ "Daño: 3\n"
			+ "Rango: 18\n"
			+ "Velocidad: 0.5\n"
			+ "Peligrosidad: 2/5\n\n"
			+ "Atacante rápido de electricidad.\n",
		"ElectroCreeper\n\n"
			+ "Efectos al dañar:\n"
			+ "Parálisis: detiene movimiento y sprint durante 1s.\n\n"
			+ "Solución:\n"
			+ "Esperar; es muy corta.\n",
		"ElectroCreeper\n\n"
			+ "Especial:\n"
			+ "No explota.\n\n"
			+ "Golpea rápido cuerpo a cuerpo.\n\n"
			+ "Cada 5s emite una descarga eléctrica cercana.\n",
		"ElectroCreeper\n\n"
			+ "Drops:\n"
			+ "ElectroPolvora.\n\n"
			+ "Efectos/items:\n"
			+ "Consumirla suma Prisa hasta 1 minuto.\n\n"
			+ "Yunque:\n"
			+ "arma = Parálisis 1s al golpear.\n"
			+ "botas = +1 Velocidad mientras las usas.\n",
		creeperCover("BanqueCreeper"),
		"BanqueCreeper\n\n"
			+ "Vida: 48\n"
			+ "Rango: 20\n"
			+ "Velocidad: 0.28\n"
			+ "Peligrosidad: 2/5\n\n"
			+ "Roba comida y se cura con ella.\n",
		"BanqueCreeper\n\n"
			+ "Efectos al dañar:\n"
			+ "Robo de hambre:\n"
			+ "baja comida.\n\n"
			+ "Cada 2 puntos\n"
			+ "robados se cura\n"
			+ "1 corazón.\n\n"
			+ "Solución:\n"
			+ "Rompe línea de\n"
			+ "visión, aléjate o\n"
			+ "usa Muy lleno.\n",
		"BanqueCreeper\n\n"
			+ "Especial:\n"
			+ "Roba 1 comida\n"
			+ "cada 3s.\n\n"
			+ "Con menos de media\n"
			+ "barra roba 2\n"
			+ "cada 1.5s.\n",
		"BanqueCreeper\n\n"
			+ "Drops:\n"
			+ "Pólvora Comestible.\n\n"
			+ "Efectos/items:\n"
			+ "Llena comida y\n"
			+ "saturación al máximo.\n\n"
			+ "Muy lleno:\n"
			+ "durante 1 minuto la comida no baja.\n",
		"BanqueCreeper\n\n"
			+ "Otros:\n"
			+ "Esquiva flechas y\n"
			+ "fuegos artificiales.\n\n"
			+ "Con 2 corazones\n"
			+ "inicia mecha de 3s.\n",
		creeperCover("Aqua Creeper"),
		"Aqua Creeper\n\n"
			+ "Vida: 24\n"
			+ "Rango: 15\n"
			+ "Velocidad: 0.35\n"
			+ "Peligrosidad: 4/5\n\n"
			+ "Vive en agua, nada como pez y no puede salir del agua.\n",
		"Aqua Creeper\n\n"
			+ "Efectos al dañar:\n"
			+ "Quemadura Creeper: dura 30s a 60s y causa daño cada 2s.\n\n"
			+ "Solución:\n"
			+ "Agua o Anti-Quemadura.\n\n"
			+ "Especial:\n"
			+ "Chorro de agua caliente: 8 bloques, 5s, 2 daño por segundo, empuja y puede quemar.\n",
		"Aqua Creeper\n\n"
			+ "Drops:\n"
			+ "Pólvora Agua.\n\n"
			+ "Efectos/items:\n"
			+ "Anti-Quemadura: evita y limpia Quemadura Creeper por 1 minuto.\n",
		"Aguas calientes\n\n"
			+ "Temperatura T1 a T5.\n\n"
			+ "En T5 reduce respiración y hace 1 daño cada 3s.\n\n"
			+ "Solución:\n"
			+ "salir a un rango\n"
			+ "de 10 o más del\n"
			+ "Aqua Creeper.\n"
			+ "Baja 1 de T cada\n"
			+ "2.5 segundos.\n",
		creeperCover("Calamidad Rosa"),
		"Calamidad Rosa\n\n"
			+ "Vida: 60\n"
			+ "Rango: 25\n"
			+ "Velocidad: 0.32\n"
			+ "Peligrosidad: 3/5\n\n"
			+ "Criatura rara y persistente.\n",
		"Calamidad Rosa\n\n"
			+ "Efectos al dañar:\n"
			+ "No golpea directo; amenaza con invocaciones y explosión.\n\n"
			+ "Especial:\n"
			+ "Huye, invoca minis cada 5s y si recibe ataque directo inicia explosión de 5s.\n",
		"Calamidad Rosa\n\n"
			+ "Drops:\n"
			+ "Pólvora Calamidad.\n\n"
			+ "Efectos/items:\n"
			+ "Consumirla suma 1\n"
			+ "corazón máximo y\n"
			+ "cura ese corazón.\n",
		"Pólvora Calamidad\n\n"
			+ "Consumo:\n"
			+ "cada uso suma 1\n"
			+ "corazón máximo y\n"
			+ "lo cura al instante.\n\n"
			+ "Riesgo:\n"
			+ "desde entonces, al\n"
			+ "morir pierdes 1\n"
			+ "corazón máximo.\n\n"
			+ "No baja de 1\n"
			+ "corazón total.\n",
		"Pólvora Calamidad\n\n"
			+ "Yunque:\n"
			+ "arma + Pólvora Calamidad = Golpe explosivo.\n\n"
			+ "Golpe explosivo:\n"
			+ "al dañar, empuja y causa 3 daño explosivo extra.\n",
		creeperCover("Mini Calamidad Rosa"),
		"Mini Calamidad Rosa\n\n"
			+ "Vida: 20\n"
			+ "Rango: 32\n"
			+ "Velocidad: 0.5\n"
			+ "Peligrosidad: 3/5\n\n"
			+ "Mini contraparte de la Calamidad Rosa.\n",
		"Mini Calamidad Rosa\n\n"
			+ "Efectos al dañar:\n"
			+ "Explosión de 5 daño en radio 2.5.\n\n"
			+ "Especial:\n"
			+ "Persigue jugadores o mobs y prende una mecha de 1.5s al entrar a 8 bloques.\n",
		"Mini Calamidad Rosa\n\n"
			+ "Drops:\n"
			+ "No tiene drop propio.\n\n"
			+ "Crafteos:\n"
			+ "Sin crafteo especial.\n\n"
			+ "Otros:\n"
			+ "Invocada por Calamidad Rosa.\n"
	);

	/**
	 * Frames a section name as a cover page: four dash lines, a blank line, the name, a blank line
	 * and four more dash lines, the same layout as the hand-written first page. For example
	 * creeperCover("Aqua Creeper") yields that frame with Aqua Creeper on the middle line. It is
	 * called while PAGES is initialized, which works because it depends only on its argument.
	 */
	private static String creeperCover(String name) {
		// The text block drops the common leading tabs and keeps a newline after the last dash
		// line; createBookContent strips that newline, so it does not appear as an extra empty
		// line at the end of the page.
		return """
			-------------------
			-------------------
			-------------------
			-------------------

			%s

			-------------------
			-------------------
			-------------------
			-------------------
			""".formatted(name);
	}

	public CreeperGuideBookItem(Properties properties) {
		super(properties);
	}

	/**
	 * Builds fresh content on each call from static data only, so every call yields equal content
	 * and no item stack is needed to produce it.
	 */
	public static WrittenBookContent createBookContent() {
		// Filled in PAGES order, which becomes the page order of the book.
		List<Filterable<Component>> pages = new ArrayList<>();
		for (String page : PAGES) {
			// strip removes leading and trailing whitespace, including the trailing newline of
			// cover pages; Component.literal shows the text as written, without translation keys,
			// and passThrough gives no separate filtered version.
			pages.add(Filterable.passThrough(Component.literal(page.strip())));
		}
		// Arguments are title, author, generation 0 and the pages; the final true marks the
		// content as resolved, and every call uses the same title and author.
		return new WrittenBookContent(Filterable.passThrough(TITLE), AUTHOR, 0, pages, true);
	}

	@Override
	public InteractionResult use(Level level, Player player, InteractionHand hand) {
		// The held stack is edited in place, so the content and glint stay on it after the book is
		// closed.
		ItemStack stack = player.getItemInHand(hand);
		// Setting the component every time replaces whatever content the stack had, so changes to
		// PAGES reach existing copies the next time they are opened.
		stack.set(DataComponents.WRITTEN_BOOK_CONTENT, createBookContent());
		// Forces the enchantment glint to show on this stack whether or not it is enchanted.
		stack.set(DataComponents.ENCHANTMENT_GLINT_OVERRIDE, Boolean.TRUE);
		// Must come after the content is set, since the book shown is the one stored on this
		// stack.
		player.openItemGui(stack, hand);
		// No level.isClientSide check is made, so whichever side calls use writes the same content
		// before returning SUCCESS.
		return InteractionResult.SUCCESS;
	}
}

// Stand-in for Forge's mod loader; also the Mixin and global property service named in META-INF/services.
package standin;

import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.jar.Manifest;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.*;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.launch.platform.container.*;
import org.spongepowered.asm.mixin.MixinEnvironment.Phase;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.*;
import org.spongepowered.asm.service.*;
import org.spongepowered.asm.util.IConsumer;

public final class Host extends MixinServiceAbstract implements IClassBytecodeProvider, IGlobalPropertyService {
    private static final ClassLoader HOST = Host.class.getClassLoader();
    private static IMixinTransformerFactory factory;
    private static IConsumer<Phase> phase;
    private static IMixinTransformer transformer;
    // Defines the game's and the mods' classes through the transformer.
    private static final ClassLoader LOADER = new ClassLoader(ClassLoader.getPlatformClassLoader()) {
        protected Class<?> findClass(String name) throws ClassNotFoundException {
            if (!name.matches("(net\\.minecraft|io\\.redspace|dev\\.yu)\\..*")) return HOST.loadClass(name);
            byte[] bytes = transformer.transformClassBytes(name, name, bytes(name));
            return defineClass(name, bytes, 0, bytes.length);
        }
    };

    public static void main(String[] args) throws Exception {
        run(Path.of("target/classes"), new BufferedReader(new InputStreamReader(System.in)), System.out);
    }

    public static synchronized void run(Path mod, BufferedReader world, PrintStream out) throws Exception {
        String config = new Manifest(new ByteArrayInputStream(Files.readAllBytes(mod.resolve("META-INF/MANIFEST.MF")))).getMainAttributes().getValue("MixinConfigs");
        if (transformer == null) {
            MixinBootstrap.init();
            Mixins.addConfiguration(config);
            phase.accept(Phase.DEFAULT);
            transformer = factory.createTransformer();
        }
        // Forge parses mods.toml as TOML; this greedy regex keeps the last quoted modId, and with
        // no match the whole file text becomes the id.
        String modId = Files.readString(mod.resolve("META-INF/mods.toml")).replaceAll("(?s).*modId\\s*=\\s*\"([^\"]+)\".*", "$1");
        String modClass = null;
        for (Path file : Files.walk(mod).filter(f -> f.toString().endsWith(".class")).toList()) {
            ClassNode node = node(Files.readAllBytes(file), ClassReader.SKIP_CODE);
            for (AnnotationNode annotation : Objects.requireNonNullElse(node.visibleAnnotations, List.<AnnotationNode>of())) {
                if (!annotation.desc.equals("Lnet/minecraftforge/fml/common/Mod;")) continue;
                if (!modId.equals(annotation.values.get(1))) throw new IllegalStateException(node.name + " is not mod " + modId);
                modClass = node.name.replace('/', '.');
            }
        }
        // Only one @Mod class is constructed, the last one the walk finds, whereas Forge
        // constructs every mod it discovers.
        LOADER.loadClass(modClass).getDeclaredConstructor().newInstance();
        out.println("Loaded " + modId + " (" + modClass + "), mixins " + config);
        Class.forName("net.minecraft.world.level.Level", true, LOADER).getMethod("run", BufferedReader.class, PrintStream.class).invoke(null, world, out);
    }

    private static byte[] bytes(String name) throws ClassNotFoundException {
        try (InputStream in = HOST.getResourceAsStream(name.replace('.', '/') + ".class")) {
            return in.readAllBytes();
        } catch (IOException | NullPointerException e) {
            throw new ClassNotFoundException(name, e);
        }
    }

    public void offer(IMixinInternal internal) {
        if (internal instanceof IMixinTransformerFactory offered) factory = offered;
        super.offer(internal);
    }

    public void wire(Phase wired, IConsumer<Phase> consumer) {
        super.wire(wired, consumer);
        phase = consumer;
    }

    public String getName() { return "StandInHost"; }
    public boolean isValid() { return true; }
    public IClassProvider getClassProvider() { return null; }
    public IClassBytecodeProvider getBytecodeProvider() { return this; }
    public ITransformerProvider getTransformerProvider() { return null; }
    public IClassTracker getClassTracker() { return null; }
    public IMixinAuditTrail getAuditTrail() { return null; }
    public Collection<String> getPlatformAgents() { return List.of(); }
    public IContainerHandle getPrimaryContainer() { return new ContainerHandleVirtual(getName()); }
    public InputStream getResourceAsStream(String name) { return HOST.getResourceAsStream(name); }
    public ClassNode getClassNode(String name) throws ClassNotFoundException { return getClassNode(name, true, 0); }
    public ClassNode getClassNode(String name, boolean run) throws ClassNotFoundException { return getClassNode(name, run, 0); }
    public ClassNode getClassNode(String name, boolean run, int flags) throws ClassNotFoundException { return node(bytes(name), flags); }

    private static ClassNode node(byte[] bytes, int flags) {
        ClassNode node = new ClassNode();
        new ClassReader(bytes).accept(node, flags);
        return node;
    }

    private final Map<IPropertyKey, Object> properties = new HashMap<>();

    public IPropertyKey resolveKey(String name) { return new IPropertyKey() {}; } // Mixin resolves each key once
    public <T> T getProperty(IPropertyKey key) { return getProperty(key, null); }
    public void setProperty(IPropertyKey key, Object value) { properties.put(key, value); }
    @SuppressWarnings("unchecked")
    public <T> T getProperty(IPropertyKey key, T defaultValue) { return (T) properties.getOrDefault(key, defaultValue); }
    public String getPropertyString(IPropertyKey key, String defaultValue) { return Objects.toString(properties.get(key), defaultValue); }
}

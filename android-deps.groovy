// Runs in gmavenplus (phase initialize). Resolves the Android libraries listed in the pom properties
// android.deps / android.test.deps with Maven's own resolver (using the pom's dependencyManagement),
// takes the .aar wherever a POM asks for a .jar that only exists as .aar, unpacks every AAR,
// puts classes.jar and libs/*.jar on the compile/test class paths, and runs aapt for R + resources apk.
import org.apache.maven.RepositoryUtils
import org.eclipse.aether.artifact.DefaultArtifact as AArt
import org.eclipse.aether.collection.CollectRequest
import org.eclipse.aether.graph.Dependency as ADep
import org.eclipse.aether.resolution.ArtifactRequest
import java.util.zip.ZipFile

def sys = session.container.lookup(org.eclipse.aether.RepositorySystem)
def rs = session.repositorySession
def repos = project.remoteProjectRepositories
def target = new File(project.build.directory)
def aarDir = new File(target, 'aar')
def framework = project.properties['android.framework.apk'] ?: '/usr/share/android-framework-res/framework-res.apk'

def parse = { String prop, String scope ->
    (project.properties[prop] ?: '').split(/\s+/).findAll { it }.collect {
        def p = it.split(':'); new ADep(new AArt(p[0], p[1], '', p.length > 3 ? p[3] : 'aar', p[2]), scope)
    }
}
def direct = parse('android.deps', 'compile') + parse('android.test.deps', 'test')
def managed = (project.dependencyManagement?.dependencies ?: []).collect { RepositoryUtils.toDependency(it, rs.artifactTypeRegistry) }
def inCore = project.artifacts.collect { "${it.groupId}:${it.artifactId}".toString() } as Set
def hasClasses = { File f -> def z = new ZipFile(f); try { z.entries().find { it.name.endsWith('.class') } != null } finally { z.close() } }
def tryResolve = { AArt art -> try { sys.resolveArtifact(rs, new ArtifactRequest(art, repos, null)).artifact.file } catch (e) { null } }
def resolveAny = { AArt art ->   // Gradle POMs often name an AAR as a jar (and the other way round)
    tryResolve(art) ?: tryResolve(new AArt(art.groupId, art.artifactId, art.classifier, art.extension == 'jar' ? 'aar' : 'jar', art.version)) }
def unpack = { File aar, File dir ->   // classes.jar, libs/*.jar, res/**, AndroidManifest.xml, R.txt
    if (!dir.exists() || dir.lastModified() < aar.lastModified()) {
        dir.deleteDir(); dir.mkdirs()
        def z = new ZipFile(aar)
        z.entries().findAll { !it.directory && (it.name ==~ /(classes\.jar|libs\/.*\.jar|res\/.*|AndroidManifest\.xml|R\.txt)/) }.each { e ->
            def f = new File(dir, e.name); f.parentFile.mkdirs(); f.withOutputStream { it << z.getInputStream(e) }
        }
        z.close()
        // aapt (v1) does not know aapt2's <id name=".."/> shorthand in values files
        if (new File(dir, 'res').isDirectory()) new File(dir, 'res').eachFileRecurse { f ->
            if (f.name.endsWith('.xml') && f.parentFile.name.startsWith('values')) {
                def t = f.text; def t2 = t.replaceAll(/<id\s+name=/, '<item type="id" name=').replaceAll(/<\/id>/, '</item>')
                if (t2 != t) f.text = t2
            } }
    }
    ([new File(dir, 'classes.jar')] + (new File(dir, 'libs').listFiles()?.toList() ?: [])).findAll { it.exists() }
}
def add = { String g, String a, String v, String scope, String cls, File f ->
    // Maven re-resolves project artifacts between mojos, so add a system-scoped dependency to the model
    // (exclusions *:* because its real POM names AARs as jars); these survive every re-resolution
    def d = new org.apache.maven.model.Dependency(groupId: g, artifactId: a, version: v, type: 'jar', classifier: cls ?: null,
            scope: 'system', systemPath: f.absolutePath)
    d.addExclusion(new org.apache.maven.model.Exclusion(groupId: '*', artifactId: '*'))
    project.dependencies.add(d)
}
// Collect; a Kotlin-multiplatform root whose jar holds only metadata (e.g. koin-core) gets its -android / -jvm
// variant added as a direct dependency, then collect again.
def resolved = [:]   // node -> file
for (int pass = 0; pass < 4; pass++) {
    def root = sys.collectDependencies(rs, new CollectRequest(direct, managed, repos)).root
    def nodes = []; def walk; walk = { n -> if (n.dependency) nodes << n; n.children.each { walk(it) } }; walk(root)
    def inGraph = nodes.collect { "${it.artifact.groupId}:${it.artifact.artifactId}".toString() } as Set
    def more = []; resolved = [:]
    nodes.each { n ->
        def art = n.artifact; def ga = "${art.groupId}:${art.artifactId}".toString()
        if (ga in inCore) return
        def f = resolveAny(art); if (f == null) { log.warn("android-deps: cannot resolve $art"); return }
        resolved[n] = f
        if (f.name.endsWith('.jar') && !hasClasses(f) && !['-android', '-jvm'].any { s -> ga + s in inGraph }) {
            def v = ['-android': 'aar', '-jvm': 'jar'].find { s, e -> tryResolve(new AArt(art.groupId, art.artifactId + s, '', e, art.version)) }
            if (v) more << new ADep(new AArt(art.groupId, art.artifactId + v.key, '', v.value, art.version), n.dependency.scope)
        }
    }
    if (!more) break
    log.info("android-deps: adding multiplatform variants ${more*.artifact*.artifactId}")
    direct = direct + more.unique { it.artifact.toString() }
}
// jar- and aar-typed references to one library are separate conflict ids for the resolver: keep the newest per g:a
def cmpV = { a, b -> new org.apache.maven.artifact.versioning.ComparableVersion(a).compareTo(new org.apache.maven.artifact.versioning.ComparableVersion(b)) }
def newest = [:]
resolved.each { n, f -> def k = "${n.artifact.groupId}:${n.artifact.artifactId}".toString(); if (!newest[k] || cmpV(n.artifact.version, newest[k]) > 0) newest[k] = n.artifact.version }
def aars = [] // unpacked dirs, in dependency order
def seen = [] as Set
resolved.findAll { n, f -> n.artifact.version == newest["${n.artifact.groupId}:${n.artifact.artifactId}".toString()] }.each { node, f ->
    def d = node.dependency; def art = d.artifact
    if (!seen.add("${art.groupId}:${art.artifactId}:${f.name}".toString())) return
    if (f.name.endsWith('.aar')) {
        def dir = new File(aarDir, "${art.groupId}+${art.artifactId}")
        def jars = unpack(f, dir); aars << dir
        jars.eachWithIndex { j, i -> if (hasClasses(j)) add(art.groupId, art.artifactId, art.version, d.scope, i == 0 ? 'aar' : "aar-lib$i", j) }
    } else if (hasClasses(f)) add(art.groupId, art.artifactId, art.version, d.scope, art.classifier, f)
}
// AARs that came through ordinary <dependencies> (e.g. androidx.test:monitor from robolectric)
project.artifacts.findAll { it.type == 'aar' && it.file?.name?.endsWith('.aar') }.each { ma ->
    def dir = new File(aarDir, "${ma.groupId}+${ma.artifactId}")
    def jars = unpack(ma.file, dir); aars << dir
    jars.eachWithIndex { j, i -> add(ma.groupId, ma.artifactId, ma.version, ma.scope, i == 0 ? 'aar' : "aar-lib$i", j) }
}
// a new dependencyArtifacts set changes Maven's ProjectArtifactsCache key, so the next mojo re-resolves with the added deps
project.dependencyArtifacts = new LinkedHashSet(project.dependencyArtifacts ?: []) + project.dependencies.findAll { it.scope == 'system' && it.exclusions.any { x -> x.groupId == '*' } }.collect { d ->
    def h = new org.apache.maven.artifact.handler.DefaultArtifactHandler('jar'); h.addedToClasspath = true
    def ma = new org.apache.maven.artifact.DefaultArtifact(d.groupId, d.artifactId, d.version, 'system', 'jar', d.classifier, h); ma.file = new File(d.systemPath); ma }
log.info("android-deps: ${project.dependencies.count { it.scope == 'system' }} class-path jars added, ${aars.size()} AARs unpacked")

// ---- aapt: R.java for own package + every AAR package with resources, and resources apk
def pkgOf = { File m -> (m.text =~ /package\s*=\s*"([^"]+)"/).with { it.find() ? it.group(1) : null } }
def mainManifest = new File(project.basedir, 'src/main/AndroidManifest.xml')
def testManifest = new File(project.basedir, 'src/test/AndroidManifest.xml')
def ownPkg = pkgOf(testManifest.exists() ? testManifest : mainManifest)   // the host app's package: the SDK looks its resources up there
def resAars = aars.unique().findAll { new File(it, 'R.txt').with { f -> f.exists() && f.size() > 0 } }
def extra = (resAars.collect { pkgOf(new File(it, 'AndroidManifest.xml')) } + [pkgOf(mainManifest)]).findAll { it && it != ownPkg }.unique()
def resDirs = ([new File(project.basedir, 'src/main/res'), new File(project.basedir, 'src/test/res')] + resAars.collect { new File(it, 'res') }).findAll { it.isDirectory() }
def gen = new File(target, 'generated-sources/r'); gen.mkdirs()
def apk = new File(target, 'aapt/resources.ap_'); apk.parentFile.mkdirs()
// the apk carries the manifest Robolectric's package manager sees: use the test manifest (activities, application)
def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors', '-M', (testManifest.exists() ? testManifest : mainManifest).path, '-I', framework,
           '-J', gen.path, '-F', apk.path, '--extra-packages', extra.join(':')] + resDirs.collectMany { ['-S', it.path] }
new File(target, 'aapt/command.txt').text = cmd.join(' ')
for (int attempt = 0; ; attempt++) {
    def p = cmd.execute(); def err = new StringBuffer(); p.consumeProcessErrorStream(err); p.inputStream.text; p.waitFor()
    if (p.exitValue() == 0) break
    // attributes that Debian's API-29 framework-res lacks (android:lStar, ...): drop them from the unpacked AAR res and retry
    def missing = ((err =~ /(?:No resource identifier found for attribute|attr) '(?:android:)?([A-Za-z]+)' in package 'android'|No resource found that matches the given name: attr 'android:([A-Za-z]+)'|unable to find attribute android:([A-Za-z]+)/)
            .collect { it[1] ?: it[2] ?: it[3] }.unique()) - null
    if (!missing || attempt > 4) throw new RuntimeException("aapt failed:\n$err")
    log.warn("aapt: dropping android:${missing} from AAR resources")
    resAars.findAll { new File(it, 'res').isDirectory() }.each { dir -> new File(dir, 'res').eachFileRecurse { f ->
        if (!f.name.endsWith('.xml')) return
        def t = f.text, t2 = t
        missing.each { m -> t2 = t2.replaceAll(/\s+android:$m="[^"]*"/, '').replaceAll(/(?s)<item\s+name="android:$m"[^>]*>.*?<\/item>/, '').replaceAll(/<attr\s+name="android:$m"[^>]*\/>/, '') }
        if (t2 != t) f.text = t2 } }
}
project.addCompileSourceRoot(gen.path)
// Robolectric reads this (as AGP's includeAndroidResources would write it)
def cfg = new File(target, 'test-classes/com/android/tools/test_config.properties'); cfg.parentFile.mkdirs()
cfg.text = """android_resource_apk=${apk.absolutePath}
android_merged_manifest=${(testManifest.exists() ? testManifest : mainManifest).absolutePath}
android_custom_package=${ownPkg}
"""
log.info("android-deps: R for ${ownPkg} + ${extra.size()} AAR packages, apk ${apk}")

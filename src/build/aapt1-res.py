"""Rewrites an AAR's resources, made for aapt2, into the form that Debian's aapt (aapt1,
with the API 29 framework) reads: bare <id/> tags become <item type="id"/>, <macro>s are
inlined where they are used, an attribute listed twice in one declare-styleable is listed
once, the framework's attributes lose their format, percentages are fractions, forward @id references become @+id,
and folders for API 30 and above go, with the framework attributes that API 29 lacks."""
import re, sys, pathlib, shutil, subprocess

framework = subprocess.run(['aapt', 'dump', 'resources', '/usr/share/android-framework-res/framework-res.apk'],
                           capture_output=True, text=True).stdout
known = set(re.findall(r'android:attr/([A-Za-z0-9_]+)', framework))

for res in sys.argv[1:]:
    for d in pathlib.Path(res).iterdir():
        v = re.search(r'-v(\d+)', d.name)
        if v and int(v.group(1)) >= 30:
            shutil.rmtree(d)
    files = list(pathlib.Path(res).glob('values*/*.xml'))
    macros = {}
    for f in files:
        for name, value in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', f.read_text(encoding='utf-8')):
            macros[name] = value.strip()
    for f in list(pathlib.Path(res).rglob('*.xml')):
        text = f.read_text(encoding='utf-8')
        new = re.sub(r'<macro name="[^"]+">[^<]*</macro>', '', text)
        new = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros[m.group(1)], new)
        new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', new)
        new = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', new)
        new = re.sub(r'<dimen name="([^"]+)">([0-9.]+%)</dimen>', r'<item name="\1" type="dimen" format="fraction">\2</item>', new)
        new = re.sub(r'<attr name="android:([A-Za-z0-9_]+)"\s*/>', lambda m: m.group(0) if m.group(1) in known else '', new)
        new = re.sub(r'\sandroid:([A-Za-z0-9_]+)="[^"]*"', lambda m: m.group(0) if m.group(1) in known else '', new)
        if f.parent.name.startswith('layout'):
            new = new.replace('"@id/', '"@+id/')

        def dedupe(m):
            seen = set()
            def one(a):
                if a.group(1) in seen:
                    return ''
                seen.add(a.group(1))
                return a.group(0)
            return re.sub(r'<attr name="([^"]+)"(?:\s*/>|>.*?</attr>)', one, m.group(0), flags=re.S)
        new = re.sub(r'<declare-styleable.*?</declare-styleable>', dedupe, new, flags=re.S)
        if new != text:
            f.write_text(new, encoding='utf-8')

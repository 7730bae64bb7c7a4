#!/bin/bash
# usage: android-prep.sh BASEDIR BUILDDIR APP_PACKAGE STANDIN_IP   (exec-maven-plugin, generate-sources)
# Unzips the AARs' classes onto the class paths, runs Debian's aapt for R and resources.ap_,
# and writes the backend stand-in's hosts file and TLS stores (target/standin).
set -euo pipefail
base=$1; out=$2; app=$3; ip=${4:-127.0.0.1}
fw=/usr/share/android-framework-res/framework-res.apk
for t in aapt unzip keytool; do command -v $t >/dev/null || { echo "missing $t: apt-get install -y aapt android-framework-res unzip" >&2; exit 1; }; done
[ -f "$fw" ] || { echo "missing $fw: apt-get install -y android-framework-res" >&2; exit 1; }
rm -rf "$out/app-src"   # copied afresh from src/main/java, less the files left out (pom.xml)

unpack() { # $1 = main|test, $2 = class output dir
  local f n d j
  rm -rf "$out/aar/$1"; mkdir -p "$out/aar/$1" "$2"
  for f in "$out/aar-files/$1"/*.aar; do
    [ -e "$f" ] || continue
    n=$(basename "$f" .aar); d="$out/aar/$1/$n"
    unzip -qo "$f" -d "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      if [ -e "$j" ]; then unzip -qo "$j" -d "$2"; fi
    done
  done
  rm -f "$2"/META-INF/*.SF "$2"/META-INF/*.RSA "$2"/META-INF/*.DSA
}
unpack main "$out/classes"
unpack test "$out/test-classes"

res=(-S "$base/src/main/res")          # first -S wins: app resources override the stand-ins' and the libraries'
if [ -d "$base/stubs/res" ]; then res+=(-S "$base/stubs/res"); fi
# com.dalnevo.biz.message and the TUIKit stand-in read the app's resources through R classes of their own
pkgs=(com.dalnevo.biz.message com.dalnevo.base.lib com.tencent.qcloud.uikit)
for d in "$out"/aar/main/*/; do
  d=${d%/}
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res+=(-S "$d/res"); fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
  if [ -n "$p" ] && [ "$p" != "$app" ]; then pkgs+=("$p"); fi
done
assets=()
if [ -d "$base/src/main/assets" ]; then assets=(-A "$base/src/main/assets"); fi
rm -rf "$out/generated-sources/r"; mkdir -p "$out/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" "${res[@]}" "${assets[@]}" -I "$fw" \
  -J "$out/generated-sources/r" -F "$out/resources.ap_" \
  --custom-package "$app" --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)"

# backend stand-in: every hostname the app calls -> STANDIN_IP, and a certificate for them all
st="$out/standin"; mkdir -p "$st"
sed "s/^/$ip /" "$base/stubs/data/hostnames.txt" > "$st/hosts"
if [ ! -f "$st/trust.p12" ]; then
  san=$(sed 's/^/dns:/' "$base/stubs/data/hostnames.txt" | paste -sd, -)
  keytool -genkeypair -keystore "$st/server.p12" -storetype PKCS12 -storepass standin -keypass standin \
    -alias standin -keyalg RSA -keysize 2048 -validity 3650 -dname CN=standin -ext "SAN=$san" >/dev/null 2>&1
  keytool -exportcert -keystore "$st/server.p12" -storepass standin -alias standin -file "$st/standin.cer" >/dev/null 2>&1
  keytool -importcert -noprompt -keystore "$st/trust.p12" -storetype PKCS12 -storepass standin \
    -alias standin -file "$st/standin.cer" >/dev/null 2>&1
fi

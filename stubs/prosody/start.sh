#!/usr/bin/env bash
# Starts Debian's prosody (stubs/prosody/prosody.cfg.lua) in the background on 127.0.0.1:$ZALTETRO_XMPP_PORT
# (default 15222) with its data in a fresh temp dir, and waits for the port. As root it runs as the prosody user.
set -euo pipefail
port=${ZALTETRO_XMPP_PORT:-15222}
up() { (exec 3<>"/dev/tcp/127.0.0.1/$port") 2>/dev/null; }
if up; then echo "prosody: port $port already answers"; exit 0; fi
dir=$(mktemp -d /tmp/zaltetro-prosody.XXXXXX)
cp "$(dirname "$0")/prosody.cfg.lua" "$dir/"; mkdir "$dir/certs"
run=()
if [ "$(id -u)" = 0 ]; then chown -R prosody:prosody "$dir"; run=(runuser -u prosody --); fi
ZALTETRO_XMPP_PORT=$port ZALTETRO_XMPP_DATA=$dir nohup "${run[@]}" prosody -F --config "$dir/prosody.cfg.lua" \
  >"$dir/prosody.log" 2>&1 </dev/null &
for _ in $(seq 100); do
  if up; then echo "prosody: up on 127.0.0.1:$port, data and log in $dir"; exit 0; fi
  sleep 0.1
done
cat "$dir/prosody.log" >&2; echo "prosody: port $port did not open" >&2; exit 1

#!/usr/bin/env bash
# Starts the local XMPP server (prosody, 127.0.0.1:5222, domain chat.example, rooms on
# conference.chat.example) in the background as the current user, with a self-signed certificate
# made here. State goes to $XMPP_DIR (default /tmp/quaroro-xmpp). Returns once port 5222 answers.
set -euo pipefail
here="$(cd "$(dirname "$0")" && pwd)"
export XMPP_DIR="${XMPP_DIR:-/tmp/quaroro-xmpp}"
cfg="$here/prosody.cfg.lua"

port_open() { (exec 3<>/dev/tcp/127.0.0.1/5222) 2>/dev/null; }

if [ -f "$XMPP_DIR/prosody.pid" ] && kill -0 "$(cat "$XMPP_DIR/prosody.pid")" 2>/dev/null && port_open; then
  echo "prosody already running (pid $(cat "$XMPP_DIR/prosody.pid"))"
  exit 0
fi

if port_open; then
  echo "port 5222 is taken by another process (a system prosody service? stop it first)" >&2
  exit 1
fi

mkdir -p "$XMPP_DIR/data" "$XMPP_DIR/certs"
if [ ! -s "$XMPP_DIR/certs/chat.example.crt" ]; then
  openssl req -x509 -newkey rsa:2048 -nodes -days 3650 -subj "/CN=chat.example" \
    -addext "subjectAltName=DNS:chat.example,DNS:conference.chat.example" \
    -keyout "$XMPP_DIR/certs/chat.example.key" -out "$XMPP_DIR/certs/chat.example.crt" 2>/dev/null
  chmod 600 "$XMPP_DIR/certs/chat.example.key"
fi

nohup prosody --config "$cfg" -F >"$XMPP_DIR/console.log" 2>&1 </dev/null &
echo $! >"$XMPP_DIR/prosody.pid"

for _ in $(seq 1 100); do
  if port_open && kill -0 "$(cat "$XMPP_DIR/prosody.pid")" 2>/dev/null; then
    echo "prosody listening on 127.0.0.1:5222 (pid $(cat "$XMPP_DIR/prosody.pid"), state in $XMPP_DIR)"
    exit 0
  fi
  if ! kill -0 "$(cat "$XMPP_DIR/prosody.pid")" 2>/dev/null; then break; fi
  sleep 0.2
done
echo "prosody did not open port 5222; see $XMPP_DIR/console.log and $XMPP_DIR/prosody.err" >&2
cat "$XMPP_DIR/console.log" >&2 || true
exit 1

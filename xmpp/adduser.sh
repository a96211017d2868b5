#!/usr/bin/env bash
# Registers (or re-registers) an account on the local XMPP server: xmpp/adduser.sh <user> <password>
# gives <user>@chat.example. Uses the same config and $XMPP_DIR as xmpp/start.sh.
set -euo pipefail
if [ $# -ne 2 ]; then echo "usage: $0 <user> <password>" >&2; exit 2; fi
here="$(cd "$(dirname "$0")" && pwd)"
export XMPP_DIR="${XMPP_DIR:-/tmp/quaroro-xmpp}"
mkdir -p "$XMPP_DIR/data"
prosodyctl --config "$here/prosody.cfg.lua" register "$1" chat.example "$2"

-- Local XMPP server for the app and its tests: Debian's prosody on 127.0.0.1:5222.
-- Started by xmpp/start.sh; accounts are added with xmpp/adduser.sh. Data, pid, log and the
-- self-signed certificate live under $XMPP_DIR (default /tmp/quaroro-xmpp), which the scripts set.
local dir = ENV_XMPP_DIR or "/tmp/quaroro-xmpp"

-- The scripts start prosody as the current user; in a container that is often root.
run_as_root = true

interfaces = { "127.0.0.1" }
c2s_ports = { 5222 }
c2s_direct_tls_ports = { }

data_path = dir .. "/data"
pidfile = dir .. "/prosody.pid"
log = {
	info = dir .. "/prosody.log";
	error = dir .. "/prosody.err";
}

modules_enabled = {
	"roster"; "saslauth"; "tls"; "disco"; "private"; "vcard";
	"version"; "uptime"; "time"; "ping"; "lastactivity";
}
-- No server-to-server traffic.
modules_disabled = { "s2s" }

-- In-band registration off: accounts come from prosodyctl (xmpp/adduser.sh).
allow_registration = false

-- Passwords stored as given; PLAIN is offered only once the stream is encrypted.
authentication = "internal_plain"
c2s_require_encryption = true
allow_unencrypted_plain_auth = false

certificates = dir .. "/certs"
ssl = {
	key = dir .. "/certs/chat.example.key";
	certificate = dir .. "/certs/chat.example.crt";
}

VirtualHost "chat.example"

Component "conference.chat.example" "muc"
	restrict_room_creation = false
	-- The app's rooms show members' real addresses: invitations name the inviter's own JID.
	muc_room_default_public_jids = true
